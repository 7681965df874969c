/*
 * After confirmation, sends the count stored for the selected item to plantSeed and closes the
 * dialog.
 */
package game;

import game.main.MainCanvas;

public final class DepositStackAction implements Action
{

    DepositStackAction(OpenDepositDialogAction opencrabdialogaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().plantSeed(GameScreen.itemCounts[GameScreen.selectedIndex]);
        MainCanvas.closeDialog();
    }
}

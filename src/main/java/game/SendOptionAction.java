/*
 * Sends item command 3 with the key MathUtil.toKey makes from the selected itemCounts entry, then
 * closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class SendOptionAction implements Action
{

    SendOptionAction(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().sendItemCommand((byte)3, MathUtil.toKey(GameScreen.itemCounts[GameScreen.selectedIndex]));
        MainCanvas.closeDialog();
    }
}

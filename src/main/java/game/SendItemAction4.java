/*
 * Sends item command 1 with the key MathUtil.toKey makes from the selected itemCounts entry, then
 * closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class SendItemAction4 implements Action
{

    SendItemAction4(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().sendItemCommand((byte)1, MathUtil.toKey(GameScreen.itemCounts[GameScreen.selectedIndex]));
        MainCanvas.closeDialog();
    }
}

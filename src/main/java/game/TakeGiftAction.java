/*
 * Uses the slot at GameScreen.selectedIndex through the server, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class TakeGiftAction implements Action
{

    TakeGiftAction(GameScreen gamescreen)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().useSlot(GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }
}

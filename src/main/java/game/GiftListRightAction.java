/*
 * Sends typed request 6 with the selected list index, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class GiftListRightAction implements Action
{

    GiftListRightAction(GameScreen gamescreen)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().sendTypedRequest((byte)6, GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }
}

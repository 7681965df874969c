/*
 * Requests renewal of the selected entry with first argument 0, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class RenewRequestAction implements Action
{

    RenewRequestAction(RenewMenuAction renewmenuaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestRenew(0, GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }
}

/*
 * Sends a renew request with 0 and the selected index, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class RenewAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendRenew(0, GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }

    RenewAction(RenewDeleteMenuAction renewDeleteMenuAction)
    {
    }
}

/*
 * Requests renewal of the selected entry with first argument 1, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class RenewSlotAction implements Action
{

    RenewSlotAction(OpenItemMenuAction openitemmenuaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestRenew(1, GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }
}

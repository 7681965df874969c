/*
 * Closing the dialog is its only effect: no request goes to the server.
 */
package game;

import game.main.MainCanvas;

public final class BuyNoCommand implements Action {
    private final BuyConfirmCommand parent;

    BuyNoCommand(BuyConfirmCommand parent) {
        this.parent = parent;
    }

    /**
     * Declines the purchase.
     */
    public final void perform() {
        MainCanvas.closeDialog();
    }
}

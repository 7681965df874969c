/*
 * Closing the dialog is its only effect, so no request is sent and nothing is bought.
 */
package game;

import game.main.MainCanvas;

public final class BuyAltNoCommand implements Action {
    private final BuyAltCommand parent;

    BuyAltNoCommand(BuyAltCommand parent) {
        this.parent = parent;
    }

    /**
     * Declines the purchase.
     */
    public final void perform() {
        MainCanvas.closeDialog();
    }
}

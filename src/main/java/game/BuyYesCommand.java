/*
 * Sends a buy request carrying the selected equipment slot's icon index, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class BuyYesCommand implements Action {
    private final BuyConfirmCommand parent;

    BuyYesCommand(BuyConfirmCommand parent) {
        this.parent = parent;
    }

    /**
     * Buys the selected stall item.
     */
    public final void perform() {
        // selectedIndex must index a non-null entry of equipSlots, or this throws.
        NetClient.getInstance().sendItem((byte) 0, GameScreen.equipSlots[GameScreen.selectedIndex].iconIndex);
        MainCanvas.closeDialog();
    }
}

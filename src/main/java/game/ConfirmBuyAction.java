package game;

import game.main.Dialog;

public final class ConfirmBuyAction implements Action {
    ConfirmBuyAction(GardenMenuAction gardenMenuAction) {
    }

    /**
     * Asks first. Only the confirm button runs BuyItemAction and sends the removal.
     */
    public final void perform() {
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte) 1,
            new BuyItemAction(this)));
    }
}

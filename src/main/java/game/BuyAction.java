package game;

import game.main.Dialog;

public final class BuyAction implements Action {
    BuyAction(GameScreen gameScreen) {
    }

    public final void perform() {
        // Asks for confirmation first. Only the confirm choice sends the selection, through
        // SelectAction.
        Dialog.showConfirm(Assets.buyConfirmText, new MenuItem((byte) 1, new SelectAction(this)));
    }
}

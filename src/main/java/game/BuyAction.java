/*
 * Shows a confirm dialog whose accept item runs SelectAction, which sends the selected index.
 */
package game;

import game.main.MainCanvas;

public final class BuyAction implements Action {
    BuyAction(GameScreen gameScreen) {
    }

    public final void perform() {
        MainCanvas.showConfirm(Assets.buyConfirmText, new MenuItem((byte) 1, new SelectAction(this)));
    }
}

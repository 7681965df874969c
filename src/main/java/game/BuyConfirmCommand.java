/*
 * Opens a confirmation dialog whose two items run BuyYesCommand and BuyNoCommand, each built with
 * this command.
 */
package game;

import game.main.MainCanvas;

public final class BuyConfirmCommand implements Action {

    BuyConfirmCommand(GameScreen g) {
    }

    public final void perform()
    {
        MainCanvas.showConfirm("B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n mua ?", new MenuItem((byte) 1, new BuyYesCommand(this)), new MenuItem((byte) 3, new BuyNoCommand(this)));
    }
}

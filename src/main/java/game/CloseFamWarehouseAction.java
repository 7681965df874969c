/*
 * Closes the FAM warehouse through resetTransient; FamWarehouseDepositQuantityLeftAction puts this
 * on the right key.
 */
package game;

public final class CloseFamWarehouseAction implements Action {
    private GameScreen game;

    CloseFamWarehouseAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
    }
}

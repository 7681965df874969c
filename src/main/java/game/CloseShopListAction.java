/*
 * Closes the shop list by clearing the game screen's transient state.
 */
package game;

public final class CloseShopListAction implements Action {
    private GameScreen game;

    CloseShopListAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
    }
}

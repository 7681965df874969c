/*
 * Closes the menu by clearing the game screen's transient state.
 */
package game;

public final class CloseMenuAction implements Action {
    private GameScreen game;

    CloseMenuAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
    }
}

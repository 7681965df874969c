/*
 * Clears the game screen's transient state, then drops the static craftEntries list by setting it
 * to null.
 */
package game;

public final class ClearListAction implements Action {
    private GameScreen game;

    ClearListAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
        GameScreen.craftEntries = null;
    }
}

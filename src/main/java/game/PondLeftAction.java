/*
 * Keeps the game screen given at construction and closes the pond by calling its resetTransient.
 */
package game;

public final class PondLeftAction implements Action {
    private final GameScreen screen;

    PondLeftAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the pond view.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

/*
 * Holds the game screen it was built with and leaves the present list through its resetTransient.
 */
package game;

public final class PresentBackAction implements Action {
    private final GameScreen screen;

    PresentBackAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the present list.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

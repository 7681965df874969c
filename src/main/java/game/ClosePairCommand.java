/*
 * Soft-key action whose only effect is resetTransient on the GameScreen given to its constructor.
 */
package game;

public final class ClosePairCommand implements Action {
    private final GameScreen screen;

    ClosePairCommand(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the matched pair.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

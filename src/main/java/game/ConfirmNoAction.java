/*
 * Declining only runs resetTransient on the held GameScreen, the same call the other close actions
 * use.
 */
package game;

public final class ConfirmNoAction implements Action {
    private final GameScreen screen;

    ConfirmNoAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the two-choice screen.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

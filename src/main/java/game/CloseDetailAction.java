/*
 * Calls resetTransient on the GameScreen passed in at construction and keeps no other state.
 */
package game;

public final class CloseDetailAction implements Action {
    private final GameScreen screen;

    CloseDetailAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the card list.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

/*
 * Moves the screen's action cursor one step forward, wrapping from the last button back to the
 * first.
 */
package game;

public final class NextItemAction implements Action {
    private GameScreen screen;

    NextItemAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.actionCursor++;
        // With 3 buttons, a cursor of 2 becomes 3, which equals the size, so it wraps to 0.
        if (this.screen.actionCursor == this.screen.actionButtons.size()) {
            this.screen.actionCursor = 0;
        }
    }
}

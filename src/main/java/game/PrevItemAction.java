/*
 * Moves the screen's action cursor one step back, wrapping from the first button to the last.
 */
package game;

public final class PrevItemAction implements Action {
    private GameScreen screen;

    PrevItemAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.actionCursor--;
        // With 3 buttons, a cursor of 0 becomes -1, so it is set to 2.
        if (this.screen.actionCursor < 0) {
            this.screen.actionCursor = (short) (this.screen.actionButtons.size() - 1);
        }
    }
}

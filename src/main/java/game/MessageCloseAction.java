/*
 * Unlike MessageSendAction, it neither sends nor clears the typed text; it only resets the
 * GameScreen's transient state.
 */
package game;

public final class MessageCloseAction implements Action {
    private final GameScreen screen;

    MessageCloseAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the chat input.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

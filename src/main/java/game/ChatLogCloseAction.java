/*
 * Delegates to resetTransient on the held GameScreen; all of the closing behaviour lives in that
 * method.
 */
package game;

public final class ChatLogCloseAction implements Action {
    private final GameScreen screen;

    ChatLogCloseAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the chat log.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

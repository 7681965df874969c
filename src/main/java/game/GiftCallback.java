/*
 * Action holding a GameScreen; perform only calls that screen's resetTransient, and nothing is
 * sent.
 */
package game;

public final class GiftCallback implements Action {
    private final GameScreen screen;

    GiftCallback(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the gift box.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

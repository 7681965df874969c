/*
 * Only resets the screen's transient state; nothing is sent to the server here.
 */
package game;

public final class TopUpCloseAction implements Action {
    private GameScreen screen;

    TopUpCloseAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetTransient();
    }
}

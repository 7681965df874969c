/*
 * Resets the transient state of the screen given at construction and sends nothing to the server.
 */
package game;

public final class UpgradeCallback implements Action {
    private final GameScreen screen;

    UpgradeCallback(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the upgrade list.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

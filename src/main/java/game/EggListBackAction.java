/*
 * Leaves the egg list by resetting the held screen's transient state; nothing is sent to the
 * server.
 */
package game;

public final class EggListBackAction implements Action {
    private final GameScreen screen;

    EggListBackAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the egg list.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

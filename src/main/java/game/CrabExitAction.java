/*
 * Exit soft-key action; all of the teardown is done by the static CrabTrapScreen.destroy call.
 */
package game;

public final class CrabExitAction implements Action {
    private final CrabTrapScreen screen;

    CrabExitAction(CrabTrapScreen screen) {
        this.screen = screen;
    }

    /**
     * Leaves the crab game.
     */
    public final void perform() {
        CrabTrapScreen.destroy();
    }
}

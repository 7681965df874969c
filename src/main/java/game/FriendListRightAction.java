/*
 * Hands the right command to the stored screen, which resets its transient state.
 */
package game;

public final class FriendListRightAction implements Action {
    private GameScreen screen;

    FriendListRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetTransient();
    }
}

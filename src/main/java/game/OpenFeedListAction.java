/*
 * Asks the stored screen to show its feed list.
 */
package game;

public final class OpenFeedListAction implements Action {
    private GameScreen screen;

    OpenFeedListAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.showFeedList();
    }
}

package game;

public final class RebuildAction implements Action {
    private GameScreen screen;

    RebuildAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    /**
     * Only rebuilds the feed list on the screen given at construction.
     */
    public final void perform() {
        this.screen.showFeedList();
    }
}

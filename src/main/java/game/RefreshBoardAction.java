package game;

public final class RefreshBoardAction implements Action {
    private GameScreen screen;

    RefreshBoardAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets transient state on the screen given at construction.
        this.screen.resetTransient();
    }
}

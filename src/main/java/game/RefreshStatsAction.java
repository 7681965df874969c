package game;

public final class RefreshStatsAction implements Action {
    private GameScreen screen;

    RefreshStatsAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets the field on the screen given at construction.
        this.screen.resetField();
    }
}

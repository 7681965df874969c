package game;

public final class RefreshViewAction implements Action {
    private GameScreen screen;

    RefreshViewAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets the field on the screen given at construction.
        this.screen.resetField();
    }
}

package game;

public final class RefreshTimerAction implements Action {
    private GameScreen screen;

    RefreshTimerAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets the field on the screen given at construction.
        this.screen.resetField();
    }
}

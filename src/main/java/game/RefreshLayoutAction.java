package game;

public final class RefreshLayoutAction implements Action {
    private GameScreen screen;

    RefreshLayoutAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets the field on the screen given at construction.
        this.screen.resetField();
    }
}

package game;

public final class RefreshAltAction implements Action {
    private GameScreen screen;

    RefreshAltAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets transient state on the screen given at construction.
        this.screen.resetTransient();
    }
}

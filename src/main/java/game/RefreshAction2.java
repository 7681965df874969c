package game;

public final class RefreshAction2 implements Action {
    private GameScreen screen;

    RefreshAction2(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Resets transient state on the screen given at construction.
        this.screen.resetTransient();
    }
}

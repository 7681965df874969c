package game;

public final class SceneryLeftAction implements Action {
    private final GameScreen screen;

    SceneryLeftAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the pond view.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

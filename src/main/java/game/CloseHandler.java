package game;

public final class CloseHandler implements Action {
    private final GameScreen screen;

    CloseHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Tills the plot in front of the player.
     */
    public final void perform() {
        screen.tillPlot();
    }
}

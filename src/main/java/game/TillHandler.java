package game;

public final class TillHandler implements Action {
    private final GameScreen screen;

    TillHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Tills the plot in front of the player.
     */
    public final void perform() {
        screen.tillPlot();
    }
}

package game;

public final class WaterHandler implements Action {
    private final GameScreen screen;

    WaterHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Waters the plot in front of the player.
     */
    public final void perform() {
        screen.waterPlot();
    }
}

package game;

public final class ShowStatsAction2 implements Action {
    private final GameScreen screen;

    ShowStatsAction2(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Moves the selected bag item into the warehouse.
     */
    public final void perform() {
        screen.depositToWarehouse();
    }
}

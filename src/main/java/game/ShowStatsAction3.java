package game;

public final class ShowStatsAction3 implements Action {
    private final GameScreen screen;

    ShowStatsAction3(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Takes the selected item out of the warehouse.
     */
    public final void perform() {
        screen.withdrawFromFamWarehouse();
    }
}

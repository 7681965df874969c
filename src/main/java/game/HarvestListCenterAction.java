package game;

public final class HarvestListCenterAction implements Action {
    private final GameScreen screen;

    HarvestListCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Applies the fertilizer picked in the list to the plot, then leaves the list. fertilize reads
     * the entry under the list cursor.
     */
    public final void perform() {
        screen.fertilize();
        screen.resetTransient();
    }
}

package game;

public final class HarvestQuantityLeftAction implements Action {
    private final GameScreen screen;

    HarvestQuantityLeftAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the quantity field of the field grid and restores the grid's soft keys. Also runs after
     * a successful send.
     */
    public final void perform() {
        screen.detailMode = false;
        screen.detailPanel = null;
        screen.openFieldGrid();
    }
}

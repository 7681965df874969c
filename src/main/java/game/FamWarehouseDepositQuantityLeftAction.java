package game;

public final class FamWarehouseDepositQuantityLeftAction implements Action {
    private final GameScreen screen;

    FamWarehouseDepositQuantityLeftAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the quantity field of the warehouse's lower grid. The grid rebuilds its centre and left
     * keys every frame, so only the close key is put back.
     */
    public final void perform() {
        screen.detailMode = false;
        screen.detailPanel = null;
        screen.buttonRight = new MenuItem((byte) 3, new CloseFamWarehouseAction(screen));
    }
}

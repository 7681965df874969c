package game;

public final class WarehouseDepositAction implements Action {
    private final GameScreen screen;

    WarehouseDepositAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Moves the selected bag item into the warehouse.
     */
    public final void perform() {
        screen.depositToWarehouse();
    }
}

package game;

public final class FamWarehouseWithdrawAction implements Action {
    private final GameScreen screen;

    FamWarehouseWithdrawAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Takes the selected item out of the warehouse.
     */
    public final void perform() {
        screen.withdrawFromFamWarehouse();
    }
}

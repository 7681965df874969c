package game;

public final class FamWarehouseWithdrawQuantityReopenCommand implements Action {
    private FamWarehouseWithdrawQuantityLeftAction parent;
    FamWarehouseWithdrawQuantityReopenCommand(FamWarehouseWithdrawQuantityLeftAction leftAction) {
        parent = leftAction;
    }

    /**
     * Keeps the FamWarehouseWithdrawQuantityLeftAction only to reach its game field.
     */
    public final void perform() {
        parent.game.withdrawFromFamWarehouse();
    }
}

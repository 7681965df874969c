/*
 * Right key after the quantity field closes: adds 26 to the current player's posX, then resets the
 * screen's transient state.
 */
package game;

public final class FamWarehouseWithdrawQuantityCloseCommand implements Action {
    private FamWarehouseWithdrawQuantityLeftAction parent;
    FamWarehouseWithdrawQuantityCloseCommand(FamWarehouseWithdrawQuantityLeftAction leftAction) {
        parent = leftAction;
    }

    public final void perform()
    {
        Player.current().posX = 26 + Player.current().posX;
        parent.game.resetTransient();
    }
}

package game;

public final class FamWarehouseWithdrawQuantityLeftAction implements Action
{
    final GameScreen game;
    FamWarehouseWithdrawQuantityLeftAction(GameScreen g) {
        game = g;
    }

    /**
     * Closes the quantity field of the warehouse's upper grid: right closes the screen again and
     * centre reopens the field. The grid rebuilds its left key itself.
     */
    public final void perform()
    {
        game.detailMode = false;
        game.detailPanel = null;
        game.buttonRight = new MenuItem((byte) 3, new FamWarehouseWithdrawQuantityCloseCommand(this));
        game.buttonCenter = new MenuItem((byte) 4, new FamWarehouseWithdrawQuantityReopenCommand(this));
        game.buttonLeft = null;
    }
}

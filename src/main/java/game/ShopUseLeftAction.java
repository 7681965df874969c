package game;

public final class ShopUseLeftAction implements Action
{
    final GameScreen game;
    ShopUseLeftAction(GameScreen g) {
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
        game.buttonRight = new MenuItem((byte) 3, new ShopBackCommand(this));
        game.buttonCenter = new MenuItem((byte) 4, new ShopCancelCommand(this));
        game.buttonLeft = null;
    }
}

package game;

public final class ResetShopCommand implements Action
{
    final GameScreen game;
    ResetShopCommand(GameScreen g) {
        game = g;
    }

    /**
     * Leaves detailPanel and inputPopup null, so nothing may use them until they are assigned
     * again.
     */
    public final void perform()
    {
        game.detailMode = false;
        game.detailPanel = null;
        game.leftCommand = new MenuItem((byte) 3, new ShopBackCommand(this));
        game.rightCommand = new MenuItem((byte) 4, new ShopCancelCommand(this));
        game.inputPopup = null;
    }
}

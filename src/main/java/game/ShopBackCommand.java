package game;

public final class ShopBackCommand implements Action {
    private ShopUseLeftAction shop;
    ShopBackCommand(ShopUseLeftAction leftAction) {
        shop = leftAction;
    }

    /**
     * Moves the player's target 26 units to the right of the current x before handing back to the
     * screen.
     */
    public final void perform()
    {
        Player.current().posX = 26 + Player.current().posX;
        shop.game.resetTransient();
    }
}

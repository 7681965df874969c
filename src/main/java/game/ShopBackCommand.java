package game;

public final class ShopBackCommand implements Action {
    private ResetShopCommand shop;
    ShopBackCommand(ResetShopCommand r) {
        shop = r;
    }

    /**
     * Moves the player's target 26 units to the right of the current x before handing back to the
     * screen.
     */
    public final void perform()
    {
        Player.getInstance().targetX = 26 + Player.getInstance().x;
        shop.game.onShopBack();
    }
}

package game;

public final class ShopCancelCommand implements Action {
    private ResetShopCommand shop;
    ShopCancelCommand(ResetShopCommand r) {
        shop = r;
    }

    /**
     * Keeps the ResetShopCommand only to reach its game field.
     */
    public final void perform() {
        shop.game.onShopUse();
    }
}

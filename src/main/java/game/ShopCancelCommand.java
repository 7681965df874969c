package game;

public final class ShopCancelCommand implements Action {
    private ShopUseLeftAction shop;
    ShopCancelCommand(ShopUseLeftAction leftAction) {
        shop = leftAction;
    }

    /**
     * Keeps the ShopUseLeftAction only to reach its game field.
     */
    public final void perform() {
        shop.game.withdrawFromFamWarehouse();
    }
}

package game;

public final class RetryAction implements Action {
    private ShopOpenAction shop;

    RetryAction(ShopOpenAction shopOpenAction) {
        this.shop = shopOpenAction;
    }

    @Override // game.Action
    public final void perform() {
        // Sets the player's target 26 to the right of its x, then refreshes the shop owner.
        Player.getInstance().targetX = 26 + Player.getInstance().x;
        this.shop.owner.refresh();
    }
}

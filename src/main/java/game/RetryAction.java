package game;

public final class RetryAction implements Action {
    private ConfirmQuantityLeftAction shop;

    RetryAction(ConfirmQuantityLeftAction confirmQuantityLeftAction) {
        this.shop = confirmQuantityLeftAction;
    }

    @Override // game.Action
    public final void perform() {
        // Moves the player 26 to the right of its x, then refreshes the shop owner.
        Player.current().posX = 26 + Player.current().posX;
        this.shop.screen.resetTransient();
    }
}

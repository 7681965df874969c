package game;

public final class RetryAction implements Action {
    private ConfirmQuantityLeftAction shop;

    RetryAction(ConfirmQuantityLeftAction confirmQuantityLeftAction) {
        this.shop = confirmQuantityLeftAction;
    }

    @Override // game.Action
    public final void perform() {
        // Moves the player 26 to the right of its x, then resets the parent's screen.
        Player.current().posX = 26 + Player.current().posX;
        this.shop.screen.resetTransient();
    }
}

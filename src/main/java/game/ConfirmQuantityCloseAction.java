package game;

public final class ConfirmQuantityCloseAction implements Action {
    private ConfirmQuantityLeftAction parent;

    ConfirmQuantityCloseAction(ConfirmQuantityLeftAction confirmQuantityLeftAction) {
        this.parent = confirmQuantityLeftAction;
    }

    @Override // game.Action
    public final void perform() {
        // Moves the player 26 to the right of its x, then resets the parent's screen.
        Player.current().posX = 26 + Player.current().posX;
        this.parent.screen.resetTransient();
    }
}

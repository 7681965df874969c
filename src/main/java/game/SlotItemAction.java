package game;

public final class SlotItemAction implements Action {
    private final GameScreen screen;

    SlotItemAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Opens the count and price fields for the selected bag item.
     */
    public final void perform() {
        screen.openNameDialog();
    }
}

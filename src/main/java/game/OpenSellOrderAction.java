package game;

public final class OpenSellOrderAction implements Action {
    private final GameScreen screen;

    OpenSellOrderAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Opens the count and price fields for the selected bag item.
     */
    public final void perform() {
        screen.openNameDialog();
    }
}

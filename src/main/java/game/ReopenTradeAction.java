package game;

public final class ReopenTradeAction implements Action {
    private final OpenTradeAction2 trade;

    ReopenTradeAction(OpenTradeAction2 openTradeAction2) {
        this.trade = openTradeAction2;
    }

    /**
     * Center button set by OpenTradeAction2. It shows the game screen's confirm view again.
     */
    public final void perform() {
        this.trade.game.showConfirm();
    }
}

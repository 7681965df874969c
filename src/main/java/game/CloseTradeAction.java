package game;

public final class CloseTradeAction implements Action {
    private final OpenTradeAction2 trade;

    CloseTradeAction(OpenTradeAction2 openTradeAction2) {
        this.trade = openTradeAction2;
    }

    /**
     * Right button set by OpenTradeAction2. It resets the screen's transient state.
     */
    public final void perform() {
        this.trade.game.resetTransient();
    }
}

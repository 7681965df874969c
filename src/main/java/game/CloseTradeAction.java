package game;

public final class CloseTradeAction implements Action {
    private final ConfirmCenterAction trade;

    CloseTradeAction(ConfirmCenterAction openTradeAction2) {
        this.trade = openTradeAction2;
    }

    /**
     * Right button set by ConfirmCenterAction. It resets the screen's transient state.
     */
    public final void perform() {
        this.trade.game.resetTransient();
    }
}

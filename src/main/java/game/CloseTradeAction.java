package game;

public final class CloseTradeAction implements Action {
    private final ConfirmCenterAction trade;

    CloseTradeAction(ConfirmCenterAction parent) {
        this.trade = parent;
    }

    /**
     * Right button set by ConfirmCenterAction. It resets the screen's transient state.
     */
    public final void perform() {
        this.trade.game.resetTransient();
    }
}

package game;

public final class ReopenTradeAction implements Action {
    private final ConfirmCenterAction trade;

    ReopenTradeAction(ConfirmCenterAction confirmCenterAction) {
        this.trade = confirmCenterAction;
    }

    /**
     * Center button set by ConfirmCenterAction. It shows the game screen's confirm view again.
     */
    public final void perform() {
        this.trade.game.showConfirm();
    }
}

package game;

public final class ReopenTradeAction implements Action {
    private final MemberStatusConfirmAction trade;

    ReopenTradeAction(MemberStatusConfirmAction confirmCenterAction) {
        this.trade = confirmCenterAction;
    }

    /**
     * Center button set by MemberStatusConfirmAction. It shows the game screen's confirm view again.
     */
    public final void perform() {
        this.trade.game.showConfirm();
    }
}

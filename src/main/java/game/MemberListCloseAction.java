package game;

public final class MemberListCloseAction implements Action {
    private final MemberStatusConfirmAction trade;

    MemberListCloseAction(MemberStatusConfirmAction parent) {
        this.trade = parent;
    }

    /**
     * Right button set by MemberStatusConfirmAction. It resets the screen's transient state.
     */
    public final void perform() {
        this.trade.game.resetTransient();
    }
}

package game;

public final class ReopenMemberDetailAction implements Action {
    private final MemberStatusConfirmAction parent;

    ReopenMemberDetailAction(MemberStatusConfirmAction confirmCenterAction) {
        this.parent = confirmCenterAction;
    }

    /**
     * Center button set by MemberStatusConfirmAction. It shows the game screen's confirm view again.
     */
    public final void perform() {
        this.parent.game.showConfirm();
    }
}

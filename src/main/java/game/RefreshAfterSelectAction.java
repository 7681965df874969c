package game;

/**
 * Installed by VisitFriendGardenAction. It re-enters the screen to reload.
 */
public final class RefreshAfterSelectAction implements Action {
    private VisitFriendGardenAction parent;

    RefreshAfterSelectAction(VisitFriendGardenAction selectCharacterAction) {
        this.parent = selectCharacterAction;
    }

    public final void perform() {
        GameScreen.enterScreen();
    }
}

package game;

/**
 * Installed by SelectCharacterAction. It re-enters the screen to reload.
 */
public final class RefreshAfterSelectAction implements Action {
    private SelectCharacterAction parent;

    RefreshAfterSelectAction(SelectCharacterAction selectCharacterAction) {
        this.parent = selectCharacterAction;
    }

    public final void perform() {
        GameScreen.enterScreen();
    }
}

package game;

/**
 * Left soft key action installed by ChooseItemAction. It re-enters the game screen.
 */
public final class ReloadAction implements Action {
    private ChooseItemAction parent;

    ReloadAction(ChooseItemAction chooseItemAction) {
        this.parent = chooseItemAction;
    }

    public final void perform() {
        GameScreen.enterScreen();
    }
}

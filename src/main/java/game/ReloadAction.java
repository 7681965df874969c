package game;

/**
 * Left soft key action installed by VisitRankedGardenAction. It re-enters the game screen.
 */
public final class ReloadAction implements Action {
    private VisitRankedGardenAction parent;

    ReloadAction(VisitRankedGardenAction chooseItemAction) {
        this.parent = chooseItemAction;
    }

    public final void perform() {
        GameScreen.enterScreen();
    }
}

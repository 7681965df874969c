package game;

public final class CloseDialogAction2 implements Action {
    private GameScreen game;

    CloseDialogAction2(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * Dismisses the view by resetting the game screen's transient state only.
     */
    public final void perform() {
        this.game.resetTransient();
    }
}

package game;

public final class RefreshPanelAction2 implements Action {
    private GameScreen game;

    RefreshPanelAction2(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * Re-enters the game screen through its static entry point.
     */
    public final void perform() {
        GameScreen.enterScreen();
    }
}

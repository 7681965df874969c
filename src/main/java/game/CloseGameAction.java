package game;

public final class CloseGameAction implements Action {
    private GameScreen game;

    CloseGameAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * Resets the game screen's transient state and nothing else.
     */
    public final void perform() {
        this.game.resetTransient();
    }
}

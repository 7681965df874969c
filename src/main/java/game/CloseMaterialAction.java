package game;

public final class CloseMaterialAction implements Action {
    private GameScreen game;

    CloseMaterialAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * Resets the game screen's transient state and nothing else.
     */
    public final void perform() {
        this.game.resetTransient();
    }
}

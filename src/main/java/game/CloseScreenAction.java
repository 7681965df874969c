package game;

public final class CloseScreenAction implements Action {
    private GameScreen game;

    CloseScreenAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // Closes by resetting the game screen's transient state only.
        this.game.resetTransient();
    }
}

package game;

public final class CloseListAction implements Action {
    private GameScreen game;

    CloseListAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // Closes the list by resetting the screen's transient state.
        this.game.resetTransient();
    }
}

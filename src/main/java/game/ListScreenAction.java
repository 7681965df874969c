package game;

public final class ListScreenAction implements Action {
    private GameScreen game;

    ListScreenAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // Closes the list by resetting the screen's transient state.
        this.game.resetTransient();
    }
}

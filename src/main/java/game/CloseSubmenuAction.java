package game;

public final class CloseSubmenuAction implements Action {
    private GameScreen game;

    CloseSubmenuAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // Closes the submenu by resetting the screen's transient state.
        this.game.resetTransient();
    }
}

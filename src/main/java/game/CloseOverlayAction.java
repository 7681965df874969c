package game;

public final class CloseOverlayAction implements Action {
    private GameScreen game;

    CloseOverlayAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * Resets the game screen's transient state. No server request is made.
     */
    public final void perform() {
        this.game.resetTransient();
    }
}

package game;

public final class PlantingRightAction implements Action {
    private GameScreen game;

    PlantingRightAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // Closes by resetting the game screen's transient state only.
        this.game.resetTransient();
    }
}

package game;

public final class ShuffleAction implements Action {
    ShuffleAction(GameScreen gameScreen) {
    }

    /**
     * The constructor argument is discarded. This only calls the static GameScreen.returnToMap.
     */
    public final void perform() {
        GameScreen.returnToMap();
    }
}

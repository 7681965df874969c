package game;

public final class ResetAllAction2 implements Action {
    ResetAllAction2(GameScreen gameScreen) {
    }

    public final void perform() {
        // Marks effects finished first, then returns to the map view.
        Effect.markFinished();
        GameScreen.returnToMap();
    }
}

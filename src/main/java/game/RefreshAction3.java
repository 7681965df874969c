package game;

public final class RefreshAction3 implements Action {
    private GameScreen game;

    RefreshAction3(GameScreen game) {
        this.game = game;
    }

    @Override // game.Action
    public final void perform() {
        // Only clears transient game state; nothing is closed or shown.
        this.game.resetTransient();
    }
}

package game;

public final class RefreshAction3 implements Action {
    private Game game;

    RefreshAction3(Game game) {
        this.game = game;
    }

    @Override // game.Action
    public final void execute() {
        // Only clears transient game state; nothing is closed or shown.
        this.game.resetTransient();
    }
}

package game;

public final class ResetCommand implements Action {
    private GameScreen game;
    ResetCommand(GameScreen g) {
        game = g;
    }

    /**
     * Delegates to resetField on the screen passed at construction.
     */
    public final void perform() {
        game.resetField();
    }
}

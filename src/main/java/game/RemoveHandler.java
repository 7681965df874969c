package game;

public final class RemoveHandler implements Action {
    private final GameScreen screen;

    RemoveHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Clears the plot in front of the player.
     */
    public final void perform() {
        screen.removePlant();
    }
}

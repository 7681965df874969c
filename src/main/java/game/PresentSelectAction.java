package game;

public final class PresentSelectAction implements Action {
    private final GameScreen screen;

    PresentSelectAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Gives the selected inventory item to the chosen player.
     */
    public final void perform() {
        GameScreen.sendPresent();
    }
}

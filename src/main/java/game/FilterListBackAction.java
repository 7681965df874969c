package game;

public final class FilterListBackAction implements Action {
    private final GameScreen screen;

    FilterListBackAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the item list of the active farm object.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

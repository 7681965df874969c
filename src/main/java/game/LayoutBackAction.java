package game;

public final class LayoutBackAction implements Action {
    private final GameScreen screen;

    LayoutBackAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the slot layout and clears its slots.
     */
    public final void perform() {
        screen.resetField();
    }
}

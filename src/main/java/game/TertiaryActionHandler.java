package game;

public final class TertiaryActionHandler implements Action {
    private final GameScreen screen;

    TertiaryActionHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Breaks the rock on the plot with the hammer.
     */
    public final void perform() {
        screen.useHammer();
    }
}

package game;

public final class UseHammerAction implements Action {
    private final GameScreen screen;

    UseHammerAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Breaks the rock on the plot with the hammer.
     */
    public final void perform() {
        screen.useHammer();
    }
}

package game;

public final class UseAxeAction implements Action {
    private final GameScreen screen;

    UseAxeAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Chops the stump on the plot with the axe.
     */
    public final void perform() {
        screen.useAxe();
    }
}

package game;

public final class SecondaryActionHandler implements Action {
    private final GameScreen screen;

    SecondaryActionHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Chops the stump on the plot with the axe.
     */
    public final void perform() {
        screen.useAxe();
    }
}

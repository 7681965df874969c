package game;

public final class InventoryCancelAction implements Action {
    private final GameScreen screen;

    InventoryCancelAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the chat log.
     */
    public final void perform() {
        screen.resetTransient();
    }
}

package game;

public final class FilterItemAction implements Action {
    private final GameScreen screen;
    private final Crop filter;

    FilterItemAction(GameScreen screen, Crop filter) {
        this.screen = screen;
        this.filter = filter;
    }

    /**
     * Uses the chosen item on the active farm object. progress holds the item's bag index.
     */
    public final void perform() {
        NetClient.getInstance().sendUse(this.filter.progress);
        this.screen.resetTransient();
    }
}

package game;

public final class EggListSelectAction implements Action {
    private final GameScreen screen;

    EggListSelectAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Puts the chosen egg in the incubator. progress holds the egg's bag index.
     */
    public final void perform() {
        Crop egg = (Crop) screen.entries.elementAt(GameScreen.selectedIndex);
        NetClient.getInstance().sendUse(egg.progress);
        screen.resetTransient();
    }
}

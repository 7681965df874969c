package game;

public final class ResetPanelAction implements Action {
    ResetPanelAction(GameScreen gameScreen) {
    }

    /**
     * Leaves the current panel and returns to the map view.
     */
    public final void perform() {
        GameScreen.returnToMap();
    }
}

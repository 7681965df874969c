package game;

public final class RefreshPanelAction implements Action {
    RefreshPanelAction(GameScreen gameScreen) {
    }

    public final void perform() {
        // Resets the field on the singleton. The constructor argument is discarded.
        GameScreen.getInstance().resetField();
    }
}

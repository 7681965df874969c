package game;

public final class RefreshStatusAction implements Action {
    RefreshStatusAction(GameScreen gameScreen) {
    }

    public final void perform() {
        // Resets the field on the singleton. The constructor argument is discarded.
        GameScreen.getInstance().resetField();
    }
}

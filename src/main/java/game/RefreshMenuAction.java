package game;

public final class RefreshMenuAction implements Action {
    RefreshMenuAction(ResetOptionsAction resetOptionsAction) {
    }

    public final void perform() {
        // Resets the field on the singleton. The constructor argument is discarded.
        GameScreen.getInstance().resetField();
    }
}

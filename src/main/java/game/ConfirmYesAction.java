package game;

public final class ConfirmYesAction implements Action {
    private final GameScreen screen;

    ConfirmYesAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Sends the focused choice of the two-choice screen: 0 for the first, 1 for the second.
     */
    public final void perform() {
        NetClient.getInstance().sendScreenChoice(45, screen.confirmDialog.focused ? 0 : 1);
        screen.resetTransient();
    }
}

package game;

public final class ConfirmYesAction implements Action {
    private final GameScreen screen;

    ConfirmYesAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Sends the numbers typed in the form's two digit fields (-1 for a field left empty).
     */
    public final void perform() {
        NetClient.getInstance().sendScreenChoice(45, number(screen.confirmDialog), number(screen.actionPanel));
        screen.resetTransient();
    }

    private static int number(Button field) {
        try {
            return Integer.parseInt(field.getText());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

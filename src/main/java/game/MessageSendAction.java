package game;

public final class MessageSendAction implements Action {
    private final GameScreen screen;

    MessageSendAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Sends the typed chat line in the chosen mode, then closes the input.
     */
    public final void perform() {
        String text = screen.cancelButton.getText().trim();
        if (text.length() != 0) {
            NetClient.getInstance().sendChat(GameScreen.dialogSelection, text);
        }
        screen.cancelButton.setText("");
        screen.resetTransient();
    }
}

package game;

import game.main.Dialog;

public final class ResultCloseAction implements Action {
    private final GameScreen screen;

    ResultCloseAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the first result message and shows the second one when the server sent it.
     */
    public final void perform() {
        Dialog.closeDialog();
        if (screen.resultMessages.length > 1) {
            Dialog.showMessage(screen.resultMessages[1]);
        }
    }
}

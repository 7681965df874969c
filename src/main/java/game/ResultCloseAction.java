package game;

import game.main.MainCanvas;

public final class ResultCloseAction implements Action {
    private final GameScreen screen;

    ResultCloseAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the first result message and shows the second one when the server sent it.
     */
    public final void perform() {
        MainCanvas.closeDialog();
        if (screen.resultMessages.length > 1) {
            MainCanvas.showMessage(screen.resultMessages[1]);
        }
    }
}

/*
 * Closes the dialog, then runs the action behind the shared board's start button.
 */
package game;

import game.main.MainCanvas;

public final class PlayAgainAction implements Action {
    PlayAgainAction(BoardMsgHandler boardMsgHandler) {
    }

    public final void perform() {
        MainCanvas.closeDialog();
        GameBoard.getInstance().startButton.action.perform();
    }
}

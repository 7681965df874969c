/*
 * Closes the dialog, then releases the shared board through releaseAll.
 */
package game;

import game.main.MainCanvas;

public final class ReturnToMenuAction implements Action {
    ReturnToMenuAction(BoardMsgHandler boardMsgHandler) {
    }

    public final void perform() {
        MainCanvas.closeDialog();
        GameBoard.getInstance().releaseAll();
    }
}

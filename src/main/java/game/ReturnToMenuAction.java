package game;

import game.main.Dialog;

public final class ReturnToMenuAction implements Action {
    ReturnToMenuAction(BoardMsgHandler boardMsgHandler) {
    }

    /**
     * Clears dialogs, then releases everything the game board holds.
     */
    public final void perform() {
        Dialog.closeDialog();
        GameBoard.getInstance().releaseAll();
    }
}

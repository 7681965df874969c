package game;

import game.main.Dialog;

public final class NextRoundAction implements Action {
    final GameBoard home;

    NextRoundAction(GameBoard gameBoard) {
        this.home = gameBoard;
    }

    public final void perform() {
        // Resets the board and sends pair 9, -1 before adjusting the counters.
        this.home.resetBoard();
        NetClient.getInstance().sendCommand(9, -1);
        Dialog.closeDialog();
        // moveCount never drops below zero. When it falls under undoCount while bonus is 0, bonus
        // takes lastMove.
        if (this.home.moveCount > 0) {
            this.home.moveCount--;
            if (this.home.bonus == 0 && this.home.moveCount < this.home.undoCount) {
                this.home.bonus = this.home.lastMove;
            }
        }
        // Clears the center button. Left starts a new game and right leaves the room.
        this.home.buttonCenter = null;
        this.home.buttonLeft = new MenuItem("Chơi mới", new NewGameAction(this));
        this.home.buttonRight = new MenuItem("Rời sàn", new LeaveRoomAction(this));
    }
}

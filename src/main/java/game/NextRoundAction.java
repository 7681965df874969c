/*
 * Moves the board to the next round: it resets the board, sends command 9 with -1, closes the
 * dialog, spends one play and then offers new game and leave room soft keys.
 */
package game;

import game.main.MainCanvas;

public final class NextRoundAction implements Action {
    final GameBoard home;

    NextRoundAction(GameBoard gameBoard) {
        this.home = gameBoard;
    }

    public final void perform() {
        this.home.resetBoard();
        NetClient.getInstance().sendCommand(9, -1);
        MainCanvas.closeDialog();
        // playsLeft never drops below zero. When it falls under maxPlays while refillTimer is 0, refillTimer
        // takes refillInterval.
        if (this.home.playsLeft > 0) {
            this.home.playsLeft--;
            // Example: maxPlays 5 and playsLeft 5 leave playsLeft 4, so an idle refillTimer is set
            // to refillInterval.
            if (this.home.refillTimer == 0 && this.home.playsLeft < this.home.maxPlays) {
                this.home.refillTimer = this.home.refillInterval;
            }
        }
        this.home.buttonCenter = null;
        this.home.buttonLeft = new MenuItem("Chơi mới", new NewGameAction(this));
        this.home.buttonRight = new MenuItem("Rời sàn", new LeaveRoomAction(this));
    }
}

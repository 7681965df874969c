/*
 * Quits the round through the static GameBoard.releaseAll.
 */
package game;

public final class QuitRoundAction implements Action {
    private GameBoard home;

    QuitRoundAction(GameBoard gameBoard) {
        this.home = gameBoard;
    }

    public final void perform() {
        GameBoard.releaseAll();
    }
}

/*
 * Leaves the board room through the static GameBoard.releaseAll.
 */
package game;

public final class LeaveRoomAction implements Action {
    private final NextRoundAction room;

    LeaveRoomAction(NextRoundAction nextRoundAction) {
        this.room = nextRoundAction;
    }

    public final void perform() {
        GameBoard.releaseAll();
    }
}

/*
 * Leaves the hall by sending the game screen back to the map.
 */
package game;

public final class LeaveHallAction implements Action {
    LeaveHallAction(GameScreen gameScreen) {
    }

    public final void perform() {
        GameScreen.returnToMap();
    }
}

/*
 * Sends the player back to the map through GameScreen.returnToMap.
 */
package game;

public final class LeaveMapAction implements Action {
    LeaveMapAction(GameScreen gameScreen) {
    }

    public final void perform() {
        GameScreen.returnToMap();
    }
}

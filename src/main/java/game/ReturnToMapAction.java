/*
 * Marks effects as finished before sending the game screen back to the map.
 */
package game;

public final class ReturnToMapAction implements Action {
    ReturnToMapAction(GameScreen gameScreen) {
    }

    public final void perform() {
        Effect.markFinished();
        GameScreen.returnToMap();
    }
}

/*
 * Re-enters the game screen through the static GameScreen.enterScreen.
 */
package game;

public final class GoHomeAction implements Action {
    private GameScreen game;

    GoHomeAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        GameScreen.enterScreen();
    }
}

/*
 * Right key action that clears the screen's field through resetField rather than resetTransient.
 */
package game;

public final class CookingRightAction implements Action {
    private GameScreen screen;

    CookingRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetField();
    }
}

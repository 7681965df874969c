/*
 * Right-key action that calls the screen's resetTransient, as SeedListRightAction does.
 */
package game;

public final class SubmenuRightAction implements Action {
    private GameScreen game;

    SubmenuRightAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
    }
}

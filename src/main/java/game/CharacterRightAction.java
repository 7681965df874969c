/*
 * Right key action that hands control to the owning GameScreen's resetTransient.
 */
package game;

public final class CharacterRightAction implements Action {
    private GameScreen game;

    CharacterRightAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
    }
}

/*
 * Calls the bound screen's resetField, the same reset StallRightAction performs.
 */
package game;

public final class SlotMenuBackAction implements Action {
    private GameScreen game;
    SlotMenuBackAction(GameScreen g) {
        game = g;
    }

    public final void perform() {
        game.resetField();
    }
}

/*
 * Right key of the field grid: passes straight to the screen's resetField.
 */
package game;

public final class FieldGridRightAction implements Action {
    private GameScreen screen;

    FieldGridRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetField();
    }
}

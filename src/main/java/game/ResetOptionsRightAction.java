/*
 * Right button: it only calls resetField on the GameScreen instance and sends nothing.
 */
package game;

public final class ResetOptionsRightAction implements Action {
    ResetOptionsRightAction(ResetOptionsAction resetOptionsAction) {
    }

    public final void perform() {
        GameScreen.getInstance().resetField();
    }
}

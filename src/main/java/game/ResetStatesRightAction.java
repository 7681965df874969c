/*
 * Right button: it only calls resetField on GameScreen.getInstance() and sends nothing.
 */
package game;

public final class ResetStatesRightAction implements Action {
    ResetStatesRightAction(ResetStatesAction resetStatesAction) {
    }

    public final void perform() {
        GameScreen.getInstance().resetField();
    }
}

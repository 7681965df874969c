/*
 * Closes the dialog; only when GameScreen.screenState is -1 does it also reset the game screen's
 * transient state.
 */
package game;

import game.main.MainCanvas;

public final class CloseInputScreenAction implements Action {
    CloseInputScreenAction(InputScreen inputScreen) {
    }

    public final void perform() {
        MainCanvas.closeDialog();
        if (GameScreen.screenState == -1) {
            GameScreen.getInstance().resetTransient();
        }
    }
}

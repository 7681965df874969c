/*
 * Clears the screen's transient state, closes the dialog, drops the button atlas and selects
 * target 0.
 */
package game;

import game.main.MainCanvas;

public final class CloseScreenOkAction implements Action {
    CloseScreenOkAction(ScreenRouter screenRouter) {
    }

    public final void perform() {
        GameScreen.getInstance().resetTransient();
        MainCanvas.closeDialog();
        // This runs before the field is nulled, because removeElement needs the atlas reference to
        // find the entry.
        GameScreen.activeSprites.removeElement(GameScreen.buttonAtlas);
        GameScreen.buttonAtlas = null;
        GameScreen.selectTarget(0);
    }
}

/*
 * Resets the card table after a round by closing every dialog and rebuilding the screen's slots
 * and round state.
 */
package game;

import game.main.MainCanvas;

public final class ActionContinue implements Action {
    private final CardMenu screen;

    ActionContinue(CardMenu screen) {
        this.screen = screen;
    }

    /**
     * Continues after a round message, as ActionResetScreen does.
     */
    public final void perform() {
        MainCanvas.closeAll();
        screen.resetSlots();
        screen.prepareRound();
        // Cleared last, after the slots are rebuilt.
        screen.selectedIndex = -1;
    }
}

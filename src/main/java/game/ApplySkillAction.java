/*
 * Sends a toggle for GameScreen's current category and selected index to the server, then closes
 * the dialog.
 */
package game;

import game.main.MainCanvas;

public final class ApplySkillAction implements Action {
    ApplySkillAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendToggle(GameScreen.currentCategory, GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }
}

/*
 * Validates the typed name, then sends one FAM creation request and shows the waiting dialog until
 * the server replies.
 */
package game;

import game.main.MainCanvas;

public final class NameEditorCenterAction implements Action {
    private final GameScreen screen;

    NameEditorCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Creates the FAM with the typed name, slogan and the chosen badge.
     */
    public final void perform() {
        // Only the name is required; a blank slogan still goes out, as an empty string after
        // trim().
        if (screen.confirmDialog.getText().trim().length() == 0) {
            MainCanvas.showMessage("Xin điền đầy đủ thông tin!");
            return;
        }
        NetClient.getInstance().createFam(screen.confirmDialog.getText().trim(), screen.actionPanel.getText().trim(), GameScreen.famBadgeId);
        MainCanvas.showWaiting();
    }
}

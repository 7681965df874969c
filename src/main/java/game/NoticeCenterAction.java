/*
 * Sends the trimmed confirmDialog text as a family notice, clears the field and closes the dialog.
 * Blank text does nothing, and the dialog stays open.
 */
package game;

import game.main.MainCanvas;

public final class NoticeCenterAction implements Action {
    private GameScreen game;

    NoticeCenterAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        if (this.game.confirmDialog.getText().trim().length() != 0) {
            NetClient.getInstance().sendFamNotice(this.game.confirmDialog.getText().trim());
            this.game.confirmDialog.setText("");
            MainCanvas.closeDialog();
        }
    }
}

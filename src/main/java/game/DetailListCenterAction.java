/*
 * Sends slot change type 7 with the selected row index, then closes the open dialog.
 */
package game;

import game.main.MainCanvas;

public final class DetailListCenterAction implements Action {
    DetailListCenterAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendSlotChange((byte) 7, GameScreen.selectedIndex);
        MainCanvas.closeDialog();
    }
}

/*
 * Sends index command 11 with the static GameScreen.selectedIndex, as read when perform runs, then
 * shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ItemListUseAction implements Action {
    ItemListUseAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendIndexCommand(11, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}

/*
 * Sends index command 2 with the current selectedIndex, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ShowInventoryAction implements Action {
    ShowInventoryAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendIndexCommand(2, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}

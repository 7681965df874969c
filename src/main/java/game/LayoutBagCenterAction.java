/*
 * Sends index command 1 with the selected index as read when perform runs, then shows the waiting
 * dialog.
 */
package game;

import game.main.MainCanvas;

public final class LayoutBagCenterAction implements Action {
    LayoutBagCenterAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendIndexCommand(1, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}

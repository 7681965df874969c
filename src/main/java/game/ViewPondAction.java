/*
 * Sends command -32 with argument 2 through NetClient, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ViewPondAction implements Action {
    ViewPondAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendCommand(-32, 2);
        MainCanvas.showWaiting();
    }
}

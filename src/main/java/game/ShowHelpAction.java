/*
 * Sends help command 2 with argument 1, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ShowHelpAction implements Action {
    ShowHelpAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendHelpCommand((byte) 2, 1);
        MainCanvas.showWaiting();
    }
}

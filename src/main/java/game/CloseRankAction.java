/*
 * Sends command -63 with argument 2, then closes the open dialog.
 */
package game;

import game.main.MainCanvas;

public final class CloseRankAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendCommand(-63, 2);
        MainCanvas.closeDialog();
    }

    CloseRankAction(GameScreen gameScreen)
    {
    }
}

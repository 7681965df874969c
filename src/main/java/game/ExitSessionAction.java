/*
 * Closes the dialog, then sends a session request with type 0 to the server.
 */
package game;

import game.main.MainCanvas;

public final class ExitSessionAction implements Action
{

    ExitSessionAction(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        MainCanvas.closeDialog();
        NetClient.getInstance().requestSession(0);
    }
}

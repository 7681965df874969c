/*
 * Sends message kind 2 for the selected index under the screen's name, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class SendMessageAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendMessage(2, GameScreen.selectedIndex, screen.name);
        MainCanvas.closeDialog();
    }

    SendMessageAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

/*
 * Opens the chat input unless the current player's action is 11. Pressed keys are cleared in both
 * cases.
 */
package game;

import game.main.MainCanvas;

public final class OpenChatAction implements Action
{
    public final void perform()
    {
        if (Player.current().action != 11)
            GameScreen.showChatInput(screen);
        MainCanvas.clearKeys();
    }

    OpenChatAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

/*
 * Requests reward 1 for the active index, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class ShowRewardAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendRewardRequest(1, GameScreen.activeIndex);
        MainCanvas.closeDialog();
    }

    ShowRewardAction(GameScreen gameScreen)
    {
    }
}

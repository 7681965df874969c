package game;

import game.main.MainCanvas;

public final class GiveStackToOsinAction implements Action
{
    public final void perform()
    {
        MainCanvas.closeDialog();
        // Same request as TakeFromOsinAction, but with the plain, non-negated index.
        NetClient.getInstance().sendItemRequest(screen.name, (byte)GameScreen.selectedIndex, (byte)6);
    }

    GiveStackToOsinAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

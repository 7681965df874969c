package game;

import game.main.MainCanvas;

public final class RenewSessionAction implements Action
{

    RenewSessionAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }

    public final void perform()
    {
        // selectedIndex must index slots. The session request is sent before the refresh.
        MainCanvas.closeDialog();
        NetClient.getInstance().requestSession(screen.slots[screen.selectedIndex].type);
        NetClient.getInstance().requestRefresh();
    }

    private GameScreen screen;
}

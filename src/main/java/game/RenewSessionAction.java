package game;

import game.main.Dialog;

public final class RenewSessionAction implements Action
{

    RenewSessionAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }

    public final void perform()
    {
        // selectedIndex must index slots. The session request is sent before the refresh.
        Dialog.closeDialog();
        NetClient.getInstance().requestSession(screen.slots[screen.selectedIndex].type);
        NetClient.getInstance().requestRefresh();
    }

    private GameScreen screen;
}

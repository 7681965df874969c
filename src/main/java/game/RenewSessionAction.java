package game;

import game.main.Dialog;

public final class RenewSessionAction implements Action
{

    RenewSessionAction(GameScreen gameScreen)
    {
        session = gameScreen;
    }

    public final void perform()
    {
        // selectedIndex must index slots. The session request is sent before the refresh.
        Dialog.closeDialog();
        NetClient.getInstance().requestSession(session.slots[session.selectedIndex].type);
        NetClient.getInstance().requestRefresh();
    }

    private GameScreen session;
}

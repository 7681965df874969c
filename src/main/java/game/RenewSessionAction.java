package game;

import game.main.Dialog;

public final class RenewSessionAction implements Action
{

    RenewSessionAction(GameScreen game1)
    {
        session = game1;
    }

    public final void perform()
    {
        // selectedSlot must index slots. The session request is sent before the refresh.
        Dialog.hideDialog();
        NetClient.getInstance().requestSession(session.slots[session.selectedSlot].id);
        NetClient.getInstance().requestRefresh();
    }

    private GameScreen session;
}

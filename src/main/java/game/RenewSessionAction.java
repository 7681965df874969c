package game;

import game.main.Dialog;

public final class RenewSessionAction implements Action
{

    RenewSessionAction(Game game1)
    {
        session = game1;
    }

    public final void perform()
    {
        // selectedSlot must index slots. The session request is sent before the refresh.
        Dialog.hideDialog();
        Network.getInstance().requestSession(session.slots[session.selectedSlot].id);
        Network.getInstance().requestRefresh();
    }

    private Game session;
}

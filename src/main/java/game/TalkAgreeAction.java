package game;

import game.main.Dialog;

public final class TalkAgreeAction implements Action
{
    public final void perform()
    {
        // Closes the dialog right after sending. No reply is awaited here.
        NetClient.getInstance().sendCommand(-22, 2);
        Dialog.closeDialog();
    }

    TalkAgreeAction(MapCharacter mapCharacter)
    {
    }
}

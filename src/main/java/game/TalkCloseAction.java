package game;

import game.main.Dialog;

public final class TalkCloseAction implements Action
{
    public final void perform()
    {
        // Sends the toggle as off before closing the dialog.
        NetClient.getInstance().sendToggle(false);
        Dialog.closeDialog();
    }

    TalkCloseAction(MapCharacter mapCharacter)
    {
    }
}

package game;

import game.main.Dialog;

public final class CloseWindowAction2 implements Action
{
    public final void perform()
    {
        // Sends the toggle as off before closing the dialog.
        NetClient.getInstance().sendToggle(false);
        Dialog.closeDialog();
    }

    CloseWindowAction2(MapCharacter mapCharacter)
    {
    }
}

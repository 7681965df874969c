package game;

import game.main.Dialog;

public final class SendToggleAction implements Action
{

    private final byte type;

    SendToggleAction(ScreenRouter screenrouter, byte byte0)
    {
        type = byte0;
    }

    public final void execute()
    {
        // Always sends true for the stored type, then closes every dialog.
        Network.getInstance().sendToggle(type, true);
        Dialog.closeAll();
    }
}

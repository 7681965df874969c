/*
 * Sends the type byte given at construction, with the flag true, through sendToggle, then closes
 * all dialogs.
 */
package game;

import game.main.MainCanvas;

public final class SendToggleAction implements Action
{

    private final byte type;

    SendToggleAction(ScreenRouter screenrouter, byte byte0)
    {
        type = byte0;
    }

    public final void perform()
    {
        NetClient.getInstance().sendToggle(type, true);
        MainCanvas.closeAll();
    }
}

/*
 * Sends command -22 with argument 2, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class TalkAgreeAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendCommand(-22, 2);
        MainCanvas.closeDialog();
    }

    TalkAgreeAction(MapCharacter mapCharacter)
    {
    }
}

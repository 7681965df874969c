/*
 * Sends a false toggle, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class TalkCloseAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendToggle(false);
        MainCanvas.closeDialog();
    }

    TalkCloseAction(MapCharacter mapCharacter)
    {
    }
}

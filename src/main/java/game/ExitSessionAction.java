package game;

import game.main.Dialog;

public final class ExitSessionAction implements Action
{

    ExitSessionAction(GameScreen gameScreen)
    {
    }

    /**
     * Closes the dialog before requesting session id 0.
     */
    public final void perform()
    {
        Dialog.closeDialog();
        NetClient.getInstance().requestSession(0);
    }
}

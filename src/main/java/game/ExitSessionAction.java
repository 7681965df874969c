package game;

import game.main.Dialog;

public final class ExitSessionAction implements Action
{

    ExitSessionAction(Game game1)
    {
    }

    /**
     * Closes the dialog before requesting session id 0.
     */
    public final void perform()
    {
        Dialog.hideDialog();
        Network.getInstance().requestSession(0);
    }
}

package game;

import game.main.Dialog;

public final class OpenSendDialogAction implements Action
{

    OpenSendDialogAction(GameScreen gamescreen)
    {
    }

    /**
     * Asks for confirmation. Only the confirm command sends ConfirmSendAction's delete request.
     */
    public final void perform()
    {
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmSendAction(this)));
    }
}

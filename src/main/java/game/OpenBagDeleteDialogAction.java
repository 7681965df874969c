package game;

import game.main.Dialog;

public final class OpenBagDeleteDialogAction implements Action
{

    OpenBagDeleteDialogAction(GameScreen gamescreen)
    {
    }

    /**
     * Shows the confirm text. Only the confirm command runs ConfirmBagDeleteAction.
     */
    public final void perform()
    {
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmBagDeleteAction(this)));
    }
}

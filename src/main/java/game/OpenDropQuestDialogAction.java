package game;

import game.main.Dialog;

public final class OpenDropQuestDialogAction implements Action
{

    OpenDropQuestDialogAction(GameScreen gamescreen)
    {
    }

    /**
     * Asks for confirmation. Only the confirm command sends ConfirmDropQuestAction's delete request.
     */
    public final void perform()
    {
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmDropQuestAction(this)));
    }
}

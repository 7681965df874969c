package game;

import game.main.Dialog;

public final class OpenConfirmAction implements Action
{

    OpenConfirmAction(GameScreen gamescreen)
    {
    }

    /**
     * Shows the confirm text. Only the confirm command runs ConfirmCrabAction.
     */
    public final void perform()
    {
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmCrabAction(this)));
    }
}

package game;

import game.main.MainCanvas;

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
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmBagDeleteAction(this)));
    }
}

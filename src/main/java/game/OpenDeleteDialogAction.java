package game;

import game.main.MainCanvas;

public final class OpenDeleteDialogAction implements Action
{

    OpenDeleteDialogAction(GameScreen gamescreen)
    {
    }

    /**
     * Shows the confirm text. Only confirming runs ConfirmDeleteAction.
     */
    public final void perform()
    {
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmDeleteAction(this)));
    }
}

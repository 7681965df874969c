package game;

import game.main.MainCanvas;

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
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ConfirmDropQuestAction(this)));
    }
}

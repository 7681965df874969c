package game;

import game.main.Dialog;

public final class AskDeleteAction implements Action
{
    public final void perform()
    {
        // Asks for confirmation first. DeleteSelectedAction sends the actual delete request.
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte)1, new DeleteSelectedAction(this)));
    }

    AskDeleteAction(GameScreen gameScreen)
    {
    }
}

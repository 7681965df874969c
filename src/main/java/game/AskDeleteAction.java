package game;

import game.main.MainCanvas;

public final class AskDeleteAction implements Action
{
    public final void perform()
    {
        // Asks for confirmation first. DeleteSelectedAction sends the actual delete request.
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte)1, new DeleteSelectedAction(this)));
    }

    AskDeleteAction(GameScreen gameScreen)
    {
    }
}

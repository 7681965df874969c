package game;

import game.main.MainCanvas;

public final class OpenDepositDialogAction implements Action
{

    OpenDepositDialogAction(GameScreen gamescreen)
    {
    }

    /**
     * Asks for confirmation before DepositStackAction sends the selected count.
     */
    public final void perform()
    {
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte)1, new DepositStackAction(this)));
    }
}

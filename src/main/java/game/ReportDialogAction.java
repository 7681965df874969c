package game;

import game.main.Dialog;

public final class ReportDialogAction implements Action
{
    public final void perform()
    {
        // Asks for confirmation first. ReportAction sends the actual delete request.
        Dialog.showConfirm(Assets.confirmText, new MenuItem((byte)1, new ReportAction(this)));
    }

    ReportDialogAction(GameScreen gameScreen)
    {
    }
}

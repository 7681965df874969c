package game;

public final class ReportDialogAction implements Action
{
    public final void perform()
    {
        // Asks for confirmation first. ReportAction sends the actual delete request.
        main.canvas.showDialog(Assets.confirmText, new Command((byte)1, new ReportAction(this)));
    }

    ReportDialogAction(GameScreen gameScreen)
    {
    }
}

package game;

public final class DeleteDialogAction implements Action
{
    public final void perform()
    {
        // Confirmation step before DeleteReportAction sends the delete for the selected entry.
        main.canvas.showDialog(Assets.confirmText, new Command((byte)1, new DeleteReportAction(this)));
    }

    DeleteDialogAction(RenewDeleteMenuAction renewDeleteMenuAction)
    {
    }
}

/*
 * Sends a delete request for GameScreen.selectedIndex.
 */
package game;

public final class DeleteReportAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendDelete(GameScreen.selectedIndex);
    }

    DeleteReportAction(DeleteDialogAction deleteDialogAction)
    {
    }
}

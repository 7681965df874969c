/*
 * Sends a delete request for the currently selected index.
 */
package game;

public final class DeleteSelectedAction implements Action
{
    public final void perform()
    {
        NetClient.getInstance().sendDelete(GameScreen.selectedIndex);
    }

    DeleteSelectedAction(AskDeleteAction reportDialogAction)
    {
    }
}

/*
 * Asks NetClient to delete the entry at selectedIndex and ignores its constructor argument.
 */
package game;

public final class ConfirmDeleteAction implements Action
{

    ConfirmDeleteAction(OpenDeleteDialogAction opendeletedialogaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

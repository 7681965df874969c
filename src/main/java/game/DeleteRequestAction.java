/*
 * Renew menu's delete entry, which asks the server to delete the selected entry.
 */
package game;

public final class DeleteRequestAction implements Action
{

    DeleteRequestAction(RenewMenuAction renewmenuaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

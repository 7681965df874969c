/*
 * Item menu's delete entry, which requests deletion of the item at GameScreen.selectedIndex.
 */
package game;

public final class DeleteItemAction implements Action
{

    DeleteItemAction(OpenItemMenuAction openitemmenuaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

/*
 * Sends a delete request to the server for the item at GameScreen.selectedIndex.
 */
package game;

public final class ConfirmBagDeleteAction implements Action
{

    ConfirmBagDeleteAction(OpenBagDeleteDialogAction openconfirmaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

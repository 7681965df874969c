/*
 * Asks the server to delete the entry at GameScreen's shared selectedIndex.
 */
package game;

public final class ConfirmDropAction implements Action
{

    ConfirmDropAction(PrimaryExtraAction parent)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

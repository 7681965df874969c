package game;

public final class ConfirmDropAction implements Action
{

    ConfirmDropAction(PrimaryExtraAction showdialogaction)
    {
    }

    /**
     * Requests deletion of the entry at selectedIndex once confirmed.
     */
    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

package game;

public final class ConfirmDropAction implements Action
{

    ConfirmDropAction(ShowDialogAction showdialogaction)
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

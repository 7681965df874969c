package game;

public final class ConfirmSendAction implements Action
{

    ConfirmSendAction(OpenSendDialogAction opensenddialogaction)
    {
    }

    /**
     * Sends a delete request for the current selectedIndex once the dialog is confirmed.
     */
    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

package game;

public final class ConfirmDeleteAction2 implements Action
{

    ConfirmDeleteAction2(OpenDeleteDialogAction opendeletedialogaction)
    {
    }

    /**
     * After confirmation, requests deletion at the current selectedIndex.
     */
    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

package game;

public final class ConfirmCrabAction implements Action
{

    ConfirmCrabAction(OpenConfirmAction openconfirmaction)
    {
    }

    /**
     * On confirmation, requests deletion of the entry at selectedIndex.
     */
    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}

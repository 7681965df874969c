package game;

public final class ShowRewardAction implements Action
{
    public final void perform()
    {
        // Requests the reward for activeIndex as it is at send time, then closes the dialog.
        Network.getInstance().sendRewardRequest(1, GameScreen.activeIndex);
        main.canvas.closeDialog();
    }

    ShowRewardAction(GameScreen gameScreen)
    {
    }
}

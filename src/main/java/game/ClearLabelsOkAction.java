package game;

public final class ClearLabelsOkAction implements Action
{

    ClearLabelsOkAction(ScreenRouter screenrouter)
    {
    }

    public final void perform()
    {
        GameScreen.getInstance().confirmPending = false;
        GameScreen.getInstance().labels = null;
        // The right button's next press runs ClearLabelsCloseAction, which resets transient state.
        GameScreen.getInstance().buttonRight = new MenuItem((byte)3, new ClearLabelsCloseAction(this));
    }
}

package game;

public final class ResetPurchaseAction implements Action
{

    ResetPurchaseAction(ScreenRouter screenrouter)
    {
    }

    public final void perform()
    {
        GameScreen.getInstance().confirmPending = false;
        GameScreen.getInstance().labels = null;
        // The right button's next press runs RefreshAction6, which resets transient state.
        GameScreen.getInstance().buttonRight = new MenuItem((byte)3, new RefreshAction6(this));
    }
}

package game;

public final class ResetPurchaseAction implements Action
{

    ResetPurchaseAction(ScreenRouter screenrouter)
    {
    }

    public final void perform()
    {
        GameScreen.getInstance().startPlanting = false;
        GameScreen.getInstance().labels = null;
        // The right button's next press runs RefreshAction6, which resets transient state.
        GameScreen.getInstance().rightCommand = new MenuItem((byte)3, new RefreshAction6(this));
    }
}

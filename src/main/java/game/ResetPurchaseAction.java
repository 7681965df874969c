package game;

public final class ResetPurchaseAction implements Action
{

    ResetPurchaseAction(ScreenRouter screenrouter)
    {
    }

    public final void execute()
    {
        Game.getInstance().startPlanting = false;
        Game.getInstance().labels = null;
        // The right button's next press runs RefreshAction6, which resets transient state.
        Game.getInstance().rightCommand = new Command((byte)3, new RefreshAction6(this));
    }
}

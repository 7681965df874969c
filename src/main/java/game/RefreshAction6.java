package game;

public final class RefreshAction6 implements Action
{

    RefreshAction6(ResetPurchaseAction resetpurchaseaction)
    {
    }

    public final void execute()
    {
        // Its creator is ignored; this only resets the game's transient state.
        Game.getInstance().resetTransient();
    }
}

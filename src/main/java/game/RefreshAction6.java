package game;

public final class RefreshAction6 implements Action
{

    RefreshAction6(ResetPurchaseAction resetpurchaseaction)
    {
    }

    public final void perform()
    {
        // Its creator is ignored; this only resets the game's transient state.
        GameScreen.getInstance().resetTransient();
    }
}

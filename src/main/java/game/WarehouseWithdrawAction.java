package game;

public final class WarehouseWithdrawAction implements Action
{

    WarehouseWithdrawAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        // Delegates to withdrawFromWarehouse on the owning game screen.
        owner.withdrawFromWarehouse();
    }

    private GameScreen owner;
}

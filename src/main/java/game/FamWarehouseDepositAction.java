package game;

public final class FamWarehouseDepositAction implements Action
{

    FamWarehouseDepositAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Delegates to depositToFamWarehouse on the owning game screen.
     */
    public final void perform()
    {
        owner.depositToFamWarehouse();
    }

    private GameScreen owner;
}

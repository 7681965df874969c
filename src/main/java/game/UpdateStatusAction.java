package game;

public final class UpdateStatusAction implements Action
{

    UpdateStatusAction(GameScreen gamescreen)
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

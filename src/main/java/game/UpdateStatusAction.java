package game;

public final class UpdateStatusAction implements Action
{

    UpdateStatusAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        // Delegates to onShopBuy on the owning game screen.
        owner.onShopBuy();
    }

    private GameScreen owner;
}

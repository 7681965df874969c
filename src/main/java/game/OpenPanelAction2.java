package game;

public final class OpenPanelAction2 implements Action
{

    OpenPanelAction2(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Delegates to onShopSell on the owning game screen.
     */
    public final void perform()
    {
        owner.onShopSell();
    }

    private GameScreen owner;
}

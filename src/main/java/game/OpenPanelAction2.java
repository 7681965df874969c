package game;

public final class OpenPanelAction2 implements Action
{

    OpenPanelAction2(GameScreen gamescreen)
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

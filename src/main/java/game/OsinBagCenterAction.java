package game;

public final class OsinBagCenterAction implements Action
{

    OsinBagCenterAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Forwards to openQuantityDialog on the owning game screen.
     */
    public final void perform()
    {
        owner.openQuantityDialog();
    }

    private GameScreen owner;
}

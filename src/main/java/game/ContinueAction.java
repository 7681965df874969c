package game;

public final class ContinueAction implements Action
{

    ContinueAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Continue resets the owning screen's transient state through resetTransient.
     */
    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}

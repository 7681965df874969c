package game;

public final class HelpRightAction implements Action
{

    HelpRightAction(GameScreen gamescreen)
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

package game;

public final class GuideRightAction implements Action
{

    GuideRightAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Only calls resetTransient on the owning game screen.
     */
    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}

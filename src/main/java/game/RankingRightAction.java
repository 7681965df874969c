package game;

public final class RankingRightAction implements Action
{

    RankingRightAction(GameScreen gamescreen)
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

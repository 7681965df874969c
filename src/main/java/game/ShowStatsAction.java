package game;

public final class ShowStatsAction implements Action
{

    ShowStatsAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Forwards to showStats on the owning game screen.
     */
    public final void perform()
    {
        owner.openQuantityDialog();
    }

    private GameScreen owner;
}

package game;

public final class ReloadScreenAction implements Action
{

    ReloadScreenAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Reload only calls resetTransient on the owning game screen.
     */
    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}

package game;

public final class ReloadAction2 implements Action
{

    ReloadAction2(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Forwards to resetTransient on the game screen this action was built with.
     */
    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}

package game;

public final class RetryAction2 implements Action
{

    RetryAction2(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Retry just calls resetTransient on the owning game screen.
     */
    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}

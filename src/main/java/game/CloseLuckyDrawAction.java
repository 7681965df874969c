package game;

public final class CloseLuckyDrawAction implements Action
{

    CloseLuckyDrawAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Delegates to resetTransient on the owning game screen.
     */
    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}

package game;

public final class RefreshAllAction implements Action
{

    RefreshAllAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Delegates to refreshAll on the owning game screen.
     */
    public final void perform()
    {
        GameScreen.enterScreen();
    }

    private GameScreen owner;
}

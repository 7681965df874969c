package game;

public final class RefreshAllAction implements Action
{

    RefreshAllAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Calls the static enterScreen; the stored screen is not used.
     */
    public final void perform()
    {
        GameScreen.enterScreen();
    }

    private GameScreen owner;
}

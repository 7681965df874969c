package game;

public final class UprootWithAxeAction implements Action
{
    public final void perform()
    {
        // Uproot confirmation with type 6. UprootAction uses type 5.
        screen.confirmUproot((byte)6);
    }

    UprootWithAxeAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

package game;

public final class UprootAction implements Action
{
    public final void perform()
    {
        // Same confirmation as UprootWithAxeAction, but with type 5.
        screen.confirmUproot((byte)5);
    }

    UprootAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

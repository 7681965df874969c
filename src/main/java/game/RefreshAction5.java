package game;

public final class RefreshAction5 implements Action
{
    public final void perform()
    {
        // Only clears the screen's transient state. Nothing is sent.
        screen.resetTransient();
    }

    RefreshAction5(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

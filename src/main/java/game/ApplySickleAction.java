package game;

public final class ApplySickleAction implements Action
{
    public final void perform()
    {
        // Only delegates to the screen's applySickle.
        GameScreen.applySickle();
    }

    ApplySickleAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

package game;

public final class HarvestAction implements Action
{
    public final void perform()
    {
        // Only delegates to the screen's applySickle.
        GameScreen.applySickle();
    }

    HarvestAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

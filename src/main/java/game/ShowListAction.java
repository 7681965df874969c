package game;

public final class ShowListAction implements Action
{
    public final void perform()
    {
        // Only delegates to the screen's applySickle.
        GameScreen.applySickle();
    }

    ShowListAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

package game;

public final class ShowPanelAction2 implements Action
{
    public final void perform()
    {
        // Only delegates to the screen's applySickle.
        GameScreen.applySickle();
    }

    ShowPanelAction2(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

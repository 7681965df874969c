package game;

public final class ShowStatusAction2 implements Action
{
    public final void perform()
    {
        // Delegates to the screen and holds no state of its own.
        screen.onPlantSelected();
    }

    ShowStatusAction2(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

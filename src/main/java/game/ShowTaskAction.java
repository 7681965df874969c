package game;

public final class ShowTaskAction implements Action
{
    public final void perform()
    {
        // Uproot confirmation with type 6. ShowMenuAction3 uses type 5.
        screen.confirmUproot((byte)6);
    }

    ShowTaskAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

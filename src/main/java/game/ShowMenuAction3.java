package game;

public final class ShowMenuAction3 implements Action
{
    public final void perform()
    {
        // Same confirmation as ShowTaskAction, but with type 5.
        screen.confirmUproot((byte)5);
    }

    ShowMenuAction3(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

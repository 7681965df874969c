package game;

public final class SaveGameAction implements Action
{
    public final void perform()
    {
        // Calls the static enterScreen. The stored screen is not used here.
        GameScreen.enterScreen();
    }

    SaveGameAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

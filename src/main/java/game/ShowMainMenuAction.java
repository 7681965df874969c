package game;

public final class ShowMainMenuAction implements Action
{

    ShowMainMenuAction(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        // The menu owner argument is ignored; this only resets the field.
        GameScreen.getInstance().resetField();
    }
}

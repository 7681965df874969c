package game;

public final class OpenMainMenuAction implements Action
{

    OpenMainMenuAction(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        // The screen owner argument is ignored; this only resets the field.
        GameScreen.getInstance().resetField();
    }
}

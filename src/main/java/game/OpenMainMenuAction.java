package game;

public final class OpenMainMenuAction implements Action
{

    OpenMainMenuAction(ScreenOwner screenowner)
    {
    }

    public final void execute()
    {
        // The screen owner argument is ignored; this only resets the field.
        Game.getInstance().resetField();
    }
}

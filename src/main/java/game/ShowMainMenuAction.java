package game;

public final class ShowMainMenuAction implements Action
{

    ShowMainMenuAction(MenuOwner menuowner)
    {
    }

    public final void execute()
    {
        // The menu owner argument is ignored; this only resets the field.
        Game.getInstance().resetField();
    }
}

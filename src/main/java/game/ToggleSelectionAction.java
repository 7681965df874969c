package game;

public final class ToggleSelectionAction implements Action
{
    public final void perform()
    {
        // Toggles the entry at selectedIndex. Only turning an entry on calls limitSelection.
        if (screen.taskSelected[GameScreen.selectedIndex])
        {
            screen.taskSelected[GameScreen.selectedIndex] = false;
        } else
        {
            screen.taskSelected[GameScreen.selectedIndex] = true;
            screen.limitSelection();
        }
    }

    ToggleSelectionAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

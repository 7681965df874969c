/*
 * Flips the selected entry of the screen's enabledKeys. Only switching an entry on calls
 * limitSelection; switching it off does not.
 */
package game;

public final class ToggleSelectionAction implements Action
{
    public final void perform()
    {
        if (screen.enabledKeys[GameScreen.selectedIndex])
        {
            screen.enabledKeys[GameScreen.selectedIndex] = false;
        } else
        {
            screen.enabledKeys[GameScreen.selectedIndex] = true;
            screen.limitSelection();
        }
    }

    ToggleSelectionAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

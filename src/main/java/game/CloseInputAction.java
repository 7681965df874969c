/*
 * Resets the transient state of the screen reached through the owning input menu.
 */
package game;

public final class CloseInputAction implements Action
{
    public final void perform()
    {
        menu.screen.resetTransient();
    }

    CloseInputAction(InputMenuAction inputMenuAction)
    {
        menu = inputMenuAction;
    }
    private InputMenuAction menu;
}

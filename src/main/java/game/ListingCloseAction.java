/*
 * Resets the screen's transient state and clears dialogOpen3.
 */
package game;

public final class ListingCloseAction implements Action
{
    public final void perform()
    {
        menu.screen.resetTransient();
        GameScreen.dialogOpen3 = false;
    }

    ListingCloseAction(ListingMenuCommand parent)
    {
        menu = parent;
    }
    private ListingMenuCommand menu;
}

/*
 * Hides the ScrollMenu2 list by clearing its shared isActive flag.
 */
package game;

public final class CloseCardListAction implements Action
{
    public final void perform()
    {
        ScrollMenu2.isActive = false;
    }

    CloseCardListAction(OpenCardAction openCardAction)
    {
    }
}

/*
 * Clears the transient state of the screen held by the controlling CraftCategoryAction.
 */
package game;

public final class CraftCloseAction implements Action
{

    CraftCloseAction(CraftCategoryAction controller)
    {
        parent = controller;
    }

    public final void perform()
    {
        parent.screen.resetTransient();
    }

    private CraftCategoryAction parent;
}

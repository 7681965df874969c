package game;

public final class ConfirmPlaceAction implements Action
{

    ConfirmPlaceAction(CraftCategoryAction controller)
    {
        parent = controller;
    }

    /**
     * Resets transient state on the controller's screen.
     */
    public final void perform()
    {
        parent.screen.resetTransient();
    }

    private CraftCategoryAction parent;
}

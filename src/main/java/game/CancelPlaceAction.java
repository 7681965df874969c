package game;

public final class CancelPlaceAction implements Action
{

    CancelPlaceAction(CraftCategoryAction placeformcontroller)
    {
        parent = placeformcontroller;
    }

    /**
     * Cancel goes back to the status view of the controller's screen.
     */
    public final void perform()
    {
        parent.screen.showCategoryPicker();
    }

    private CraftCategoryAction parent;
}

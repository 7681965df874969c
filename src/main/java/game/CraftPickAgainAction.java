package game;

public final class CraftPickAgainAction implements Action
{

    CraftPickAgainAction(CraftCategoryAction controller)
    {
        parent = controller;
    }

    /**
     * Goes back to the category picker of the controller's screen.
     */
    public final void perform()
    {
        parent.screen.showCategoryPicker();
    }

    private CraftCategoryAction parent;
}

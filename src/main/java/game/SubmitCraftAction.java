package game;

import game.main.MainCanvas;

public final class SubmitCraftAction implements Action
{

    SubmitCraftAction(CraftCategoryAction craftCategoryAction)
    {
        parent = craftCategoryAction;
    }

    /**
     * Applies the same rules as CraftConfirmAction to the controller's screen. With -100 first, only
     * the second value must be non-negative; otherwise all three must be. For example, (-100, 3,
     * -1) passes.
     */
    public final void perform()
    {
        if(parent.screen.recipeSlots[0][0] == -100 && parent.screen.recipeSlots[0][1] < 0)
        {
            MainCanvas.showMessage("Không hợp lệ");
            return;
        }
        if(parent.screen.recipeSlots[0][0] != -100 && (parent.screen.recipeSlots[0][0] < 0 || parent.screen.recipeSlots[0][1] < 0 || parent.screen.recipeSlots[0][2] < 0))
        {
            MainCanvas.showMessage("Không hợp lệ");
            return;
        } else
        {
            NetClient.getInstance().submitForm(parent.screen.recipeSlots[0][0], parent.screen.recipeSlots[0][1], parent.screen.recipeSlots[0][2]);
            MainCanvas.closeDialog();
            return;
        }
    }

    private CraftCategoryAction parent;
}

/*
 * Writes the picked category into the selected craft slot and rebinds the three keys for the
 * recipe form.
 */
package game;

public final class CraftCategoryAction implements Action
{

    CraftCategoryAction(GameScreen gamescreen)
    {
        screen = gamescreen;
    }

    public final void perform()
    {
        screen.pickingCategory = false;
        // Row 0 of recipeSlots holds the three inputs that CraftConfirmAction checks and submits.
        screen.recipeSlots[0][GameScreen.selectedIndex] = GameScreen.currentCategory;
        screen.buttonRight = new MenuItem((byte)3, new CraftCloseAction(this));
        screen.buttonLeft = new MenuItem((byte)1, new SubmitCraftAction(this));
        screen.buttonCenter = new MenuItem("", new CraftPickAgainAction(this));
    }

    final GameScreen screen;
}

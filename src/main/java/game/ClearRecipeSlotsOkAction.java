/*
 * Resets both rows of the recipe slot table to the values -100, -1 and -100, sets selectedIndex to
 * 1, and then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class ClearRecipeSlotsOkAction implements Action {
    ClearRecipeSlotsOkAction(ScreenRouter screenRouter) {
    }

    public final void perform() {
        GameScreen.getInstance().recipeSlots[0][0] = -100;
        GameScreen.getInstance().recipeSlots[0][1] = -1;
        GameScreen.getInstance().recipeSlots[0][2] = -100;
        GameScreen.getInstance().recipeSlots[1][0] = -100;
        GameScreen.getInstance().recipeSlots[1][1] = -1;
        GameScreen.getInstance().recipeSlots[1][2] = -100;
        GameScreen.selectedIndex = 1;
        MainCanvas.closeDialog();
    }
}

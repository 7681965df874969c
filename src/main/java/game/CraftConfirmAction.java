/*
 * Checks the three craft slots in recipeSlots[0] and submits them, or shows an invalid message and
 * keeps the dialog.
 */
package game;

import game.main.MainCanvas;

public final class CraftConfirmAction implements Action
{

    CraftConfirmAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        // With slot 0 at -100 only slot 1 must be set: {-100, 4, -1} passes both checks and is
        // submitted.
        if(owner.recipeSlots[0][0] == -100 && owner.recipeSlots[0][1] < 0)
        {
            MainCanvas.showMessage("Không hợp lệ");
            return;
        }
        // Otherwise any negative slot among the three is rejected.
        if(owner.recipeSlots[0][0] != -100 && (owner.recipeSlots[0][0] < 0 || owner.recipeSlots[0][1] < 0 || owner.recipeSlots[0][2] < 0))
        {
            MainCanvas.showMessage("Không hợp lệ");
            return;
        } else
        {
            NetClient.getInstance().submitForm(owner.recipeSlots[0][0], owner.recipeSlots[0][1], owner.recipeSlots[0][2]);
            MainCanvas.closeDialog();
            return;
        }
    }

    private GameScreen owner;
}

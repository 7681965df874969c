/*
 * Sends request type 3, keyed by MathUtil.toKey of the selected item count, then closes the dialog
 * without showing the waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class RecipeListLeftAction implements Action {
    RecipeListLeftAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendRequest((byte) 3,
            MathUtil.toKey(GameScreen.itemCounts[GameScreen.selectedIndex]));
        MainCanvas.closeDialog();
    }
}

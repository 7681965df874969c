/*
 * Sends item use type 1, keyed by MathUtil.toKey of the selected item count, then shows the
 * waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class RecipeListCenterAction implements Action {
    RecipeListCenterAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendItemUse((byte) 1, MathUtil.toKey(GameScreen.itemCounts[GameScreen.selectedIndex]));
        MainCanvas.showWaiting();
    }
}

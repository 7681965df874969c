/*
 * Sends item command 7 with the itemCounts entry at the selected index, which MathUtil.toKey
 * returns unchanged, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class LayoutSlotCenterAction implements Action {
    LayoutSlotCenterAction(GameScreen gameScreen) {
    }

    public final void perform() {
        NetClient.getInstance().sendItemCommand(7, MathUtil.toKey(GameScreen.itemCounts[GameScreen.selectedIndex]));
        MainCanvas.showWaiting();
    }
}

/*
 * Sends the same item command 7 as the reset-options left button, keyed by the selected count,
 * then shows the waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class ResetStatesLeftAction implements Action {
    ResetStatesLeftAction(ResetStatesAction resetStatesAction) {
    }

    public final void perform() {
        NetClient.getInstance().sendItemCommand(7, MathUtil.toKey(GameScreen.itemCounts[GameScreen.selectedIndex]));
        MainCanvas.showWaiting();
    }
}

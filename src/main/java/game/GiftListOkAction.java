/*
 * Resets transient GameScreen state, calls MainCanvas.closeAll, then opens the gift list on the
 * same GameScreen instance.
 */
package game;

import game.main.MainCanvas;

public final class GiftListOkAction implements Action {
    GiftListOkAction(ScreenRouter screenRouter) {
    }

    @Override // game.Action
    public final void perform() {
        GameScreen.getInstance().resetTransient();
        MainCanvas.closeAll();
        GameScreen.getInstance().showGiftList();
    }
}

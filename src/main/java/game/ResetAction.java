package game;

import game.main.Dialog;

public final class ResetAction implements Action {
    ResetAction(ScreenRouter screenRouter) {
    }

    @Override // game.Action
    public final void execute() {
        // Resets transient state and closes every dialog, then shows the gift list.
        Game.getInstance().resetTransient();
        Dialog.closeAll();
        Game.getInstance().showGiftList();
    }
}

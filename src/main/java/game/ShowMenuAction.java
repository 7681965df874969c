package game;

import game.main.Dialog;

public final class ShowMenuAction implements Action {
    ShowMenuAction(GameScreen gameScreen) {
    }

    public final void perform() {
        // Sends command 11 with the current selection, then shows the waiting dialog.
        NetClient.getInstance().sendIndexCommand(11, GameScreen.selectedIndex);
        Dialog.showWaiting();
    }
}

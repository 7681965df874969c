package game;

import game.main.Dialog;

public final class NextLevelAction implements Action {
    NextLevelAction(Game game) {
    }

    @Override // game.Action
    public final void execute() {
        // Sends the index after Game.selectedIndex, then closes the dialog.
        NetClient.getInstance().sendSelection(Game.selectedIndex + 1);
        Dialog.close();
    }
}

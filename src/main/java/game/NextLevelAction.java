package game;

import game.main.Dialog;

public final class NextLevelAction implements Action {
    NextLevelAction(GameScreen game) {
    }

    @Override // game.Action
    public final void perform() {
        // Sends the index after GameScreen.selectedIndex, then closes the dialog.
        NetClient.getInstance().sendSelection(GameScreen.selectedIndex + 1);
        Dialog.closeDialog();
    }
}

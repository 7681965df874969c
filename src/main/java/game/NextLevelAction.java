package game;

import game.main.MainCanvas;

public final class NextLevelAction implements Action {
    NextLevelAction(GameScreen game) {
    }

    @Override // game.Action
    public final void perform() {
        // Sends the index after GameScreen.selectedIndex, then closes the dialog.
        NetClient.getInstance().sendSelection(GameScreen.selectedIndex + 1);
        MainCanvas.closeDialog();
    }
}

package game;

import game.main.MainCanvas;

public final class InsertItemAction implements Action {
    private final GameScreen screen;

    InsertItemAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Puts the selected bag item into the slots above; RemoveItemAction takes one out.
     */
    public final void perform() {
        NetClient.getInstance().sendEntryCommand(1, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}

package game;

import game.main.MainCanvas;

public final class VisitRankedGardenAction implements Action {
    private GameScreen game;

    VisitRankedGardenAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // The entry is read before resetTransient and MainCanvas.closeDialog run, so its id matches the
        // current selection.
        ListItem listItem = (ListItem) GameScreen.craftEntries.elementAt(
            GameScreen.selectedIndex);
        this.game.resetTransient();
        MainCanvas.closeDialog();
        GameScreen.currentPageId = listItem.id;
        NetClient.getInstance().requestList(0);
        // The left soft key then re-enters the screen through ReloadAction.
        GameScreen.getInstance().buttonLeft = new MenuItem(
            (byte) 7, new ReloadAction(this));
    }
}

/*
 * Opens the selected friend's page: it stores the entry's id as the current page id, requests list
 * 0 and installs a left soft key that re-enters the screen.
 */
package game;

import game.main.MainCanvas;

public final class VisitFriendGardenAction implements Action {
    private FriendMenuAction holder;

    VisitFriendGardenAction(FriendMenuAction gardenMenuAction) {
        this.holder = gardenMenuAction;
    }

    public final void perform() {
        // Reads the selection from listEntries before resetTransient and MainCanvas.closeDialog run.
        ListItem listItem = (ListItem) GameScreen.listEntries.elementAt(GameScreen.selectedIndex);
        this.holder.owner.resetTransient();
        MainCanvas.closeDialog();
        GameScreen.currentPageId = listItem.id;
        NetClient.getInstance().requestList(0);
        GameScreen.getInstance().buttonLeft = new MenuItem((byte) 7, new RefreshAfterSelectAction(this));
    }
}

/*
 * Closes the confirm dialog and sends request 1 with the id of the list entry at the selected
 * index.
 */
package game;

import game.main.MainCanvas;

public final class RemoveFriendAction implements Action {
    RemoveFriendAction(AskRemoveFriendAction confirmBuyAction) {
    }

    public final void perform() {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendRequest(1,
            ((ListItem) GameScreen.listEntries.elementAt(GameScreen.selectedIndex)).id);
    }
}

/*
 * Sends list command 0 with the chosen list entry's id to the server.
 */
package game;

import game.main.MainCanvas;

public final class BefriendAction implements Action {
    private final ListItem listItem;

    /**
     * Only the list item is kept; the game screen argument is not stored.
     */
    BefriendAction(GameScreen gameScreen, ListItem listItem) {
        this.listItem = listItem;
    }

    public final void perform() {
        // Shows the waiting dialog before sending, not after.
        MainCanvas.showWaiting();
        NetClient.getInstance().sendListCommand(0, this.listItem.id);
    }
}

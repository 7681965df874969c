/*
 * Closes the dialog, sends request 2 with -1, then reopens the friend list through the holder's
 * owner screen.
 */
package game;

import game.main.MainCanvas;

public final class RefreshFriendListAction implements Action {
    private FriendMenuAction holder;

    RefreshFriendListAction(FriendMenuAction gardenMenuAction) {
        this.holder = gardenMenuAction;
    }

    public final void perform() {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendRequest(2, -1);
        this.holder.owner.openFriendList();
    }
}

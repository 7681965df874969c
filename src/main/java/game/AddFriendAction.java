/*
 * Builds a menu of the table's occupied seats other than the player's own, where each entry
 * invites that seat's player as a friend.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class AddFriendAction implements Action {
    private final BaseScreen room;

    AddFriendAction(BaseScreen room) {
        this.room = room;
    }

    /**
     * Lists the other players at the table; the one picked gets a friend invitation.
     */
    public final void perform() {
        Vector menu = new Vector();
        for (int i = 0; i < room.panels.length; i++) {
            Panel panel = room.panels[i];
            // This drops the player's own seat, null panels and seats whose playerId is -1, so an
            // empty table gives an empty menu.
            if (i != room.selfIndex && panel != null && panel.playerId != -1) {
                menu.addElement(new MenuItem(panel.caption, new FriendInviteCommand(GameScreen.getInstance(), panel.playerId, panel.caption)));
            }
        }
        MainCanvas.menu.open(menu, 0);
    }
}

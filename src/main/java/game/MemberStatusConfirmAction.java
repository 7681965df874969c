/*
 * Confirms the selected member entry. It casts the entry at selectedIndex in craftEntries to a
 * PlayerEntry and leaves detail mode. It then installs a close button and a reopen button, each
 * built with this action. When the player's role allows, it joins a room with the entry's score,
 * online and status values.
 */
package game;

import game.main.MainCanvas;

public final class MemberStatusConfirmAction implements Action {
    /**
     * Package-visible so that MemberListCloseAction can reset this screen's transient state.
     */
    final GameScreen game;

    MemberStatusConfirmAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // The buttons below are replaced before the role check, so they change even when no join
        // is sent.
        PlayerEntry playerEntry = (PlayerEntry) GameScreen.craftEntries.elementAt(
            GameScreen.selectedIndex);
        this.game.detailMode = false;
        this.game.buttonRight = new MenuItem((byte) 3, new MemberListCloseAction(this));
        this.game.buttonCenter = new MenuItem((byte) 1, new ReopenMemberDetailAction(this));
        // Joins only at role 2, or at role 1 when the entry's status is 0. Otherwise the
        // dialog stays open.
        if (Player.current().role == 2 ||
            Player.current().role == 1 && playerEntry.status == 0) {
            NetClient.getInstance().joinRoom(playerEntry.score, playerEntry.online, playerEntry.status);
            MainCanvas.closeDialog();
        }
    }
}

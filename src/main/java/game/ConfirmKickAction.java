/*
 * Asks for confirmation before kicking the stored player; the kind 1 menu item then runs a
 * KickPlayerAction for that same player.
 */
package game;

import game.main.MainCanvas;

public final class ConfirmKickAction implements Action {
    private final PlayerEntry player;

    ConfirmKickAction(MemberLeftAction parent, PlayerEntry playerEntry) {
        this.player = playerEntry;
    }

    public final void perform() {
        MainCanvas.showConfirm("Bạn có thật sự muốn trục xuất người này không?",
            new MenuItem((byte) 1, new KickPlayerAction(this, this.player)));
    }
}

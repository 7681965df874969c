/*
 * Sends player action 3 with the player's score field as the target, then closes the confirm
 * dialog.
 */
package game;

import game.main.MainCanvas;

public final class KickPlayerAction implements Action {
    private final PlayerEntry player;

    KickPlayerAction(ConfirmKickAction confirmKickAction, PlayerEntry playerEntry) {
        this.player = playerEntry;
    }

    public final void perform() {
        NetClient.getInstance().sendPlayerAction(3, this.player.score);
        MainCanvas.closeDialog();
    }
}

/*
 * Sends an action with codes -7 and 11 for the stored player, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class TradeRequestAction implements Action {
  private Player owner;

  TradeRequestAction(Player p) {
    this.owner = p;
  }

  public final void perform() {
    NetClient.getInstance().sendPlayerAction(owner.playerId, (byte) -7, (byte) 11);
    MainCanvas.closeDialog();
  }
}

/*
 * Closes the dialog, then sends a player request of type 0 for the stored player.
 */
package game;

import game.main.MainCanvas;

public final class DropItemAction implements Action {
  private Player owner;

  DropItemAction(Player p) {
    this.owner = p;
  }

  public final void perform() {
    MainCanvas.closeDialog();
    NetClient.getInstance().sendPlayerRequest(0, owner.playerId);
  }
}

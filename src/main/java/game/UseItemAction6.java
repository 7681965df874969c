package game;

import game.main.Dialog;

public final class UseItemAction6 implements Action {
  private Player owner;

  UseItemAction6(Player p) {
    this.owner = p;
  }

  public final void perform() {
    // Sends the two fixed action codes for the owning player, then closes the dialog.
    NetClient.getInstance().sendPlayerAction(owner.playerId, (byte) -7, (byte) 11);
    Dialog.closeDialog();
  }
}

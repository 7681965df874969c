package game;

import game.main.MainCanvas;

public final class OpenSelectionAction implements Action {
  private Player owner;

  OpenSelectionAction(Player p) {
    this.owner = p;
  }

  public final void perform() {
    NetClient.getInstance().selectPlayer(owner.playerId);
    // The picker is built from GameScreen.currentItem cast to Player, not from owner.
    GameScreen.dialog = new PlayerPicker(null, (Player) GameScreen.currentItem);
    MainCanvas.closeDialog();
  }
}

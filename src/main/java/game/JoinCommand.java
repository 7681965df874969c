package game;

import game.main.Dialog;

public final class JoinCommand implements Action {

  JoinCommand(MapCharacter mc) {}

  /**
   * Sends command -26 with 4, then shows a waiting dialog.
   */
  public final void perform() {
    NetClient.getInstance().sendCommand(-26, 4);
    Dialog.showWaiting();
  }
}

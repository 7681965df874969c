package game;

import game.main.Dialog;

public final class SendRequestCommand implements Action {

  SendRequestCommand(MapCharacter mc) {}

  /**
   * Sends command -25 with 4, then shows a waiting dialog.
   */
  public final void perform() {
    NetClient.getInstance().sendCommand(-25, 4);
    Dialog.showWaiting();
  }
}

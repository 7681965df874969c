package game;

import game.main.Dialog;

public final class SubmitIdCommand implements Action {

  private MapCharacter menu;

  SubmitIdCommand(MapCharacter mc) {
    menu = mc;
  }

  /**
   * Submits the menu's type, then waits for the server reply.
   */
  public final void perform() {
    NetClient.getInstance().submitId(menu.type);
    Dialog.showWaiting();
  }
}

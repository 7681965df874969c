package game;

import game.main.MainCanvas;

public final class MaritalStatusCommand implements Action {

  private MapCharacter npc;

  MaritalStatusCommand(MapCharacter mc) {
    npc = mc;
  }

  /**
   * Submits the npc's type, then waits for the server reply.
   */
  public final void perform() {
    NetClient.getInstance().submitId(npc.type);
    MainCanvas.showWaiting();
  }
}

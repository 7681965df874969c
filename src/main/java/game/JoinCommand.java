/*
 * Sends command -26 with argument 4 and shows the waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class JoinCommand implements Action {

  JoinCommand(MapCharacter mc) {}

  public final void perform() {
    NetClient.getInstance().sendCommand(-26, 4);
    MainCanvas.showWaiting();
  }
}

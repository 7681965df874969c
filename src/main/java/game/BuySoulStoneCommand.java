/*
 * Sends command -26 with argument 3 and shows the waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class BuySoulStoneCommand implements Action {

  BuySoulStoneCommand(MapCharacter mc) {}

  public final void perform() {
    NetClient.getInstance().sendCommand(-26, 3);
    MainCanvas.showWaiting();
  }
}

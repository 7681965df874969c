/*
 * Sends command -25 with argument 4 and shows the waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class CookByRecipeCommand implements Action {

  CookByRecipeCommand(MapCharacter mc) {}

  public final void perform() {
    NetClient.getInstance().sendCommand(-25, 4);
    MainCanvas.showWaiting();
  }
}

/*
 * Sends a cancel with -1 to the server and shows the waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class MarriageGuideCommand implements Action {

  MarriageGuideCommand(MapCharacter mc) {}

  public final void perform() {
    NetClient.getInstance().sendCancel(-1);
    MainCanvas.showWaiting();
  }
}

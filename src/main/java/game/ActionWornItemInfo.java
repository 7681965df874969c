/*
 * Sends request 2 for GameScreen.selectedIndex through NetClient, then closes the current dialog.
 */
package game;

import game.main.MainCanvas;

public final class ActionWornItemInfo implements Action {

  ActionWornItemInfo(GameScreen g) {
    super();
  }

  public final void perform() {
    NetClient.getInstance().sendRequest(2, GameScreen.selectedIndex);
    MainCanvas.closeDialog();
  }

}

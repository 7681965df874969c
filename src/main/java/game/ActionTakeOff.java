/*
 * Closes the dialog, then sends a select request with GameScreen.selectedIndex narrowed to a byte.
 */
package game;

import game.main.MainCanvas;

public final class ActionTakeOff implements Action {

  ActionTakeOff(GameScreen g) {
    super();
  }

  public final void perform() {
    MainCanvas.closeDialog();
    NetClient.getInstance().sendSelect((byte) GameScreen.selectedIndex);
  }

}

/*
 * Sends a command with byte code 0 and the selected equipment slot's id, then clears pending
 * input.
 */
package game;

import game.main.MainCanvas;

public final class SecondaryExtraAction implements Action {
  SecondaryExtraAction(GameScreen parent) {
  }

  public final void perform() {
    NetClient.getInstance().send((byte) 0, GameScreen.equipSlots[GameScreen.selectedIndex].id);
    MainCanvas.clearInput();
  }
}

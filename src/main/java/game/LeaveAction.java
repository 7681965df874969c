/*
 * Closes the dialog, then sends command 12 for the stored GameScreen's current screen.
 */
package game;

import game.main.MainCanvas;

public final class LeaveAction implements Action {
  private GameScreen game;

  LeaveAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    MainCanvas.closeDialog();
    NetClient.getInstance().sendScreenCommand(game.currentScreen, (byte) 12);
  }
}

/*
 * Closes the current dialog first, then shows the upgrade list on GameScreen.
 */
package game;

import game.main.MainCanvas;

public final class OpenUpgradeListCommand implements Action {

  OpenUpgradeListCommand(MapCharacter mc) {}

  public final void perform() {
    MainCanvas.closeDialog();
    GameScreen.getInstance().showUpgradeList();
  }
}

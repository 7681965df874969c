/*
 * Closes the current dialog, then sends a use request for the entry at GameScreen.selectedIndex.
 */
package game;

import game.main.MainCanvas;

public final class ActionPutOn implements Action {

  ActionPutOn(GameScreen g) {
    super();
  }

  public final void perform() {
    MainCanvas.closeDialog();
    NetClient.getInstance().sendUse(GameScreen.selectedIndex);
  }

}

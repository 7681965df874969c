/*
 * Sends an extend request for the bag item selected when run, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class ExtendItemAction implements Action {
  ExtendItemAction(ItemMenuAction b) {
  }

  public final void perform() {
    NetClient.getInstance().extendItem(0, GameScreen.selectedIndex);
    MainCanvas.closeDialog();
  }
}

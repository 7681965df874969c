/*
 * Sends the slot at the shared static selectedIndex to the server, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class StallTakeBackAction implements Action {

   StallTakeBackAction(GameScreen screen) {
   }

   public final void perform() {
      NetClient.getInstance().sendSlot(GameScreen.selectedIndex);
      MainCanvas.closeDialog();
   }

}

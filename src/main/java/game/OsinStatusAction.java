/*
 * Sends item command 2 for the menu item's index and closes the dialog, leaving currentScreen
 * unchanged.
 */
package game;

import game.main.MainCanvas;

public final class OsinStatusAction implements Action {

   private MenuItem2 item;

   OsinStatusAction(MenuItem2 item) {
      this.item = item;
   }

   public final void perform() {
      NetClient.getInstance().sendItemCommand(item.itemIndex, (byte) 2);
      MainCanvas.closeDialog();
   }
}

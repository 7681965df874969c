/*
 * Makes the menu item's index the current screen, then sends item command 5 for that index and
 * closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class OsinWorkNowAction implements Action {

   private MenuItem2 item;

   OsinWorkNowAction(MenuItem2 item) {
      this.item = item;
   }

   public final void perform() {
      GameScreen.getInstance().currentScreen = item.itemIndex;
      NetClient.getInstance().sendItemCommand(item.itemIndex, (byte) 5);
      MainCanvas.closeDialog();
   }
}

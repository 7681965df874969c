/*
 * Makes the menu item's index the current screen, sends item command 10 for that index, then
 * closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class ExtendOsinAction implements Action {

   private MenuItem2 item;

   ExtendOsinAction(MenuItem2 item) {
      this.item = item;
   }

   public final void perform() {
      GameScreen.getInstance().currentScreen = item.itemIndex;
      NetClient.getInstance().sendItemCommand(item.itemIndex, (byte) 10);
      MainCanvas.closeDialog();
   }
}

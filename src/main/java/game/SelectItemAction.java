/*
 * Sets the menu item's index as GameScreen's currentScreen before opening the Osin panel, with no
 * network call.
 */
package game;

public final class SelectItemAction implements Action {

   private MenuItem2 item;

   SelectItemAction(MenuItem2 item) {
      this.item = item;
   }

   public final void perform() {
      GameScreen.getInstance().currentScreen = item.itemIndex;
      GameScreen.getInstance().openOsinPanel();
   }
}

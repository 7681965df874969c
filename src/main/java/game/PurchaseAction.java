/*
 * Sends the item at GameScreen.selectedIndex through NetClient once performed.
 */
package game;

public final class PurchaseAction implements Action {

   PurchaseAction(OpenPurchaseAction parent) {
   }

   public final void perform() {
      NetClient.getInstance().sendItem(GameScreen.selectedIndex);
   }

}

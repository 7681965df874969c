/*
 * Sends the item at GameScreen.selectedIndex through NetClient; the parent argument is not stored.
 */
package game;

public final class ConfirmedPurchaseAction implements Action {

   ConfirmedPurchaseAction(OpenBuyAction parent) {
   }

   public final void perform() {
      NetClient.getInstance().sendItem(GameScreen.selectedIndex);
   }

}

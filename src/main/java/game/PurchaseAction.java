package game;

public final class PurchaseAction implements Action {

   PurchaseAction(OpenPurchaseAction parent) {
   }

   /**
    * Sends selectedIndex as it stands when confirmed.
    */
   public final void execute() {
      NetClient.getInstance().sendItem(GameScreen.selectedIndex);
   }

}

package game;

public final class PurchaseAction2 implements Action {

   PurchaseAction2(OpenBuyAction parent) {
   }

   /**
    * Sends selectedIndex as it stands when confirmed.
    */
   public final void perform() {
      NetClient.getInstance().sendItem(GameScreen.selectedIndex);
   }

}

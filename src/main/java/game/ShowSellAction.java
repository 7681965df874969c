package game;

public final class ShowSellAction implements Action {

   private ShopBuyLeftAction screen;

   ShowSellAction(ShopBuyLeftAction parent) {
      this.screen = parent;
   }

   /**
    * Calls withdrawFromWarehouse on the screen held by the parent.
    */
   public final void perform() {
      screen.screen.withdrawFromWarehouse();
   }
}

package game;

public final class ShowSellAction implements Action {

   private ShopBuyLeftAction screen;

   ShowSellAction(ShopBuyLeftAction screen) {
      this.screen = screen;
   }

   /**
    * Calls onShopBuy on the screen held by the parent.
    */
   public final void perform() {
      screen.screen.onShopBuy();
   }
}

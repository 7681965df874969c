package game;

public final class ShowSellAction implements Action {

   private InitShopAction screen;

   ShowSellAction(InitShopAction screen) {
      this.screen = screen;
   }

   /**
    * Calls onShopBuy on the screen held by the parent.
    */
   public final void perform() {
      screen.screen.onShopBuy();
   }
}

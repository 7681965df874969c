package game;

public final class ShopBuyLeftAction implements Action {

   final GameScreen screen;

   ShopBuyLeftAction(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Leaves detail mode and installs the shop soft keys. New action objects are built on each
    * call.
    */
   public final void perform() {
      screen.detailMode = false;
      screen.detailPanel = null;
      screen.buttonRight = new MenuItem((byte) 3, new ResetShopAction(this));
      screen.buttonCenter = new MenuItem((byte) 4, new ShowSellAction(this));
      screen.buttonLeft = new MenuItem((byte) 2, new OpenPurchaseAction(this));
   }
}

package game;

public final class InitShopAction implements Action {

   final GameScreen screen;

   InitShopAction(GameScreen screen) {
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

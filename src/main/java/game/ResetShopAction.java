package game;

public final class ResetShopAction implements Action {

   private ShopBuyLeftAction parent;

   ResetShopAction(ShopBuyLeftAction parent) {
      this.parent = parent;
   }

   public final void perform() {
      // Moves the player 26 px right of the current position before the reset.
      Player.current().posX = 26 + Player.current().posX;
      parent.screen.resetTransient();
   }
}

package game;

public final class ResetShopAction implements Action {

   private InitShopAction parent;

   ResetShopAction(InitShopAction parent) {
      this.parent = parent;
   }

   public final void perform() {
      // Sets the player's target 26 px right of the current position before the reset.
      Player.getInstance().targetX = 26 + Player.getInstance().posX;
      parent.screen.resetTransient();
   }
}

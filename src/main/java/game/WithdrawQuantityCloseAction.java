package game;

public final class WithdrawQuantityCloseAction implements Action {

   private WithdrawQuantityLeftAction parent;

   WithdrawQuantityCloseAction(WithdrawQuantityLeftAction parent) {
      this.parent = parent;
   }

   public final void perform() {
      // Moves the player 26 px right of the current position before the reset.
      Player.current().posX = 26 + Player.current().posX;
      parent.screen.resetTransient();
   }
}

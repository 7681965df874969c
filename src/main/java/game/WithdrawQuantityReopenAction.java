package game;

public final class WithdrawQuantityReopenAction implements Action {

   private WithdrawQuantityLeftAction parent;

   WithdrawQuantityReopenAction(WithdrawQuantityLeftAction parent) {
      this.parent = parent;
   }

   /**
    * Calls withdrawFromWarehouse on the screen held by the parent.
    */
   public final void perform() {
      parent.screen.withdrawFromWarehouse();
   }
}

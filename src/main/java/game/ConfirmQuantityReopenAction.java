package game;

/**
 * Opens the quantity field again on the screen held by the given ConfirmQuantityLeftAction.
 */
public final class ConfirmQuantityReopenAction implements Action {

   private ConfirmQuantityLeftAction parent;

   ConfirmQuantityReopenAction(ConfirmQuantityLeftAction parent) {
      this.parent = parent;
   }

   public final void perform() {
      parent.screen.depositToWarehouse();
   }
}

package game;

/**
 * Opens the quantity field again on the screen held by the given ConfirmQuantityLeftAction.
 */
public final class RefreshPanelAction3 implements Action {

   private ConfirmQuantityLeftAction panel;

   RefreshPanelAction3(ConfirmQuantityLeftAction parent) {
      this.panel = parent;
   }

   public final void perform() {
      panel.screen.depositToWarehouse();
   }
}

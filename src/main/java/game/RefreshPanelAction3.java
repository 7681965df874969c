package game;

/**
 * Refreshes the screen owned by the given ConfirmQuantityLeftAction.
 */
public final class RefreshPanelAction3 implements Action {

   private ConfirmQuantityLeftAction panel;

   RefreshPanelAction3(ConfirmQuantityLeftAction parent) {
      this.panel = parent;
   }

   public final void perform() {
      panel.screen.confirmQuantity();
   }
}

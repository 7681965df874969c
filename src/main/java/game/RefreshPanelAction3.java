package game;

/**
 * Refreshes the screen owned by the given ShopOpenAction.
 */
public final class RefreshPanelAction3 implements Action {

   private ShopOpenAction panel;

   RefreshPanelAction3(ShopOpenAction panel) {
      this.panel = panel;
   }

   public final void perform() {
      panel.screen.refresh();
   }
}

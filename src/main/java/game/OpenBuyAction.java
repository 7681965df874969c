/*
 * Opens a confirm prompt with Assets.confirmText whose command runs ConfirmedPurchaseAction, which
 * sends the selected item.
 */
package game;

import game.main.MainCanvas;

public final class OpenBuyAction implements Action {

   OpenBuyAction(ConfirmQuantityLeftAction parent) {
   }

   public final void perform() {
      MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte) 1, new ConfirmedPurchaseAction(this)));
   }

}

/*
 * Checks the amount typed in the detail panel against the selected menu item's maxQuantity. A
 * valid amount is sent as an item request, and then the current left button's action runs.
 */
package game;

import game.main.MainCanvas;

public final class ConfirmQuantityCenterAction implements Action {

   private GameScreen screen;

   ConfirmQuantityCenterAction(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Works like the buy path, but uses menuItems limits and mode 1. Out-of-range amounts reset the
    * field to maxQuantity.
    */
   public final void perform() {
      // Blank text, including spaces only, gets a prompt and leaves the field unchanged.
      if (screen.detailPanel.getText().trim().compareTo("") == 0) {
         MainCanvas.showMessage("Nhập số lượng");
      } else {
         int i = 0;

         int amount;
         try {
            // Parses the untrimmed text, so " 5" throws here and the field is refilled with
            // maxQuantity.
            amount = Integer.parseInt(screen.detailPanel.getText());
         } catch (Exception e) {
            MainCanvas.showMessage("Nhập số lượng");
            screen.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.menuItems[GameScreen.selectedIndex].maxQuantity)).toString());
            return;
         }

         // Accepts 1 through maxQuantity inclusive. With maxQuantity 5, the value 5 is sent, while
         // 0 or 6 gets the range message.
         if (amount <= GameScreen.menuItems[GameScreen.selectedIndex].maxQuantity && amount >= 1) {
            NetClient.getInstance().requestItemAction((byte) -10, (byte) 3, 1, GameScreen.selectedIndex, amount);
            // Runs whatever action the left soft key holds at this moment, after the request has
            // been sent.
            screen.buttonLeft.action.perform();
         } else {
            MainCanvas.showMessage(new StringBuffer("0 < ").append(Assets.quantityLabel).append(" <= ").append(GameScreen.menuItems[GameScreen.selectedIndex].maxQuantity).toString());
            screen.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.menuItems[GameScreen.selectedIndex].maxQuantity)).toString());
         }
      }
   }
}

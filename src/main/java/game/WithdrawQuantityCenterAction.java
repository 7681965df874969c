/*
 * Handles the centre soft key of the withdraw-quantity prompt. It reads the typed amount from the
 * screen's detail panel, checks it against the selected warehouse slot's maxQuantity, sends the
 * item request through NetClient, then runs the screen's current left soft key action.
 */
package game;

import game.main.MainCanvas;

public final class WithdrawQuantityCenterAction implements Action {

   private GameScreen screen;

   WithdrawQuantityCenterAction(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Blank or non-numeric input shows a prompt, and non-numeric input refills the field with
    * maxQuantity. Only 1..maxQuantity sends a purchase, with mode 0 for warehouseSlots. The left
    * button runs afterwards.
    */
   public final void perform() {
      if (screen.detailPanel.getText().trim().compareTo("") == 0) {
         MainCanvas.showMessage("Nhập số lượng");
      } else {
         int amount;
         try {
            // The text is parsed untrimmed, so input with surrounding spaces passes the blank
            // check above but lands in the catch.
            amount = Integer.parseInt(screen.detailPanel.getText());
         } catch (Exception e) {
            MainCanvas.showMessage("Nhập số lượng");
            screen.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.warehouseSlots[GameScreen.selectedIndex].maxQuantity)).toString());
            return;
         }

         if (amount <= GameScreen.warehouseSlots[GameScreen.selectedIndex].maxQuantity && amount >= 1) {
            NetClient.getInstance().requestItemAction((byte) -10, (byte) 3, 0, GameScreen.selectedIndex, amount);
            screen.buttonLeft.action.perform();
            System.out.println(new StringBuffer("SCR=").append(GameScreen.screenState).toString());
         } else {
            // For maxQuantity 5 and input 7 or 0, the message reads "0 < label <= 5" and the field
            // is reset to 5.
            MainCanvas.showMessage(new StringBuffer("0 < ").append(Assets.quantityLabel).append(" <= ").append(GameScreen.warehouseSlots[GameScreen.selectedIndex].maxQuantity).toString());
            screen.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.warehouseSlots[GameScreen.selectedIndex].maxQuantity)).toString());
         }
      }
   }
}

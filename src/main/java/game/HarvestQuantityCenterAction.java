package game;

import game.main.MainCanvas;

public final class HarvestQuantityCenterAction implements Action {

   private GameScreen screen;

   HarvestQuantityCenterAction(GameScreen screen) {
   this.screen = screen;
}

   /**
    * Blank input and values below 1 only prompt. The field takes digits only, three at most.
    * Values above 127 reset the field to 127.
    */
   public final void perform() {
      if (this.screen.detailPanel.getText().trim().compareTo("") == 0) {
         MainCanvas.showMessage("Nhập số lượng");
      } else {
         int amount = Integer.parseInt(this.screen.detailPanel.getText());
         if (amount > 127) {
            MainCanvas.showMessage("Chỉ được phép nhập số <=127");
            this.screen.detailPanel.setText("127");
         } else if (amount < 1) {
            MainCanvas.showMessage("Nhập số lượng");
         } else {
            // headerNumber 1000 selects the use request by index. Otherwise the equip slot's id and
            // counter are sent.
            if (GameScreen.headerNumber == 1000) {
               NetClient.getInstance().requestStockItem(GameScreen.selectedIndex, amount);
            } else {
               NetClient.getInstance().requestUseItem(GameScreen.equipSlots[GameScreen.selectedIndex].id, GameScreen.equipSlots[GameScreen.selectedIndex].counter, amount);
            }

            this.screen.buttonLeft.action.perform();
         }
      }
   }

}

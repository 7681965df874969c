/*
 * Validates the quantity typed in the detail panel against the selected bag item, then sends it
 * and runs the left button's action.
 */
package game;

import game.main.MainCanvas;

public final class ConfirmQuantityAction implements Action {
  private GameScreen game;

  ConfirmQuantityAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    if (game.detailPanel.getText().trim().compareTo("") == 0) {
      MainCanvas.showMessage("Nhập số lượng");
      return;
    }
    int qty = 0;
    try {
      // The untrimmed text is parsed, so " 5" passes the empty check but fails here and the field
      // is reset to the item's quantity.
      qty = Integer.parseInt(game.detailPanel.getText());
    } catch (Exception e) {
      MainCanvas.showMessage("Nhập số lượng");
      game.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.osinBagItems[GameScreen.selectedIndex].quantity)).toString());
      return;
    }

    // Accepted range is 1 to the item's quantity; with quantity 3, typing 4 shows a range hint.
    if (qty > GameScreen.osinBagItems[GameScreen.selectedIndex].quantity || qty < 1) {
      MainCanvas.showMessage(new StringBuffer("0 < ").append(Assets.quantityLabel).append(" <= ").append(GameScreen.osinBagItems[GameScreen.selectedIndex].quantity).toString());
      game.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.osinBagItems[GameScreen.selectedIndex].quantity)).toString());
      return;
    }

    NetClient.getInstance().sendItemAction(game.currentScreen, GameScreen.selectedIndex, qty);
    game.buttonLeft.action.perform();
  }
}

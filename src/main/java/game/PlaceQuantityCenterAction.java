/*
 * Center button of the quantity field: it checks the typed count against the selected menu item's
 * quantity. In screen state 2 it sends a place request, and in state 55 a transfer. It then runs
 * the left button's action, which closes the field.
 */
package game;

import game.main.MainCanvas;

public final class PlaceQuantityCenterAction implements Action {

	private GameScreen screen;

	PlaceQuantityCenterAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		if (this.screen.detailPanel.getText().trim().compareTo("") == 0) {
			MainCanvas.showMessage("Nhập số lượng");
		} else {
			int quantity = Integer.parseInt(this.screen.detailPanel.getText());
			// The count must lie between 1 and the held quantity. For example, with 5 held, an
			// entry of 0 or 6 shows the range message and refills the field with 5.
			if (quantity <= GameScreen.menuItems[GameScreen.selectedIndex].quantity && quantity >= 1) {
				if (GameScreen.screenState == 2) {
					NetClient.getInstance().requestPlaceItem(GameScreen.selectedIndex, quantity);
				} else if (GameScreen.screenState == 55 && Integer.parseInt(this.screen.detailPanel.getText()) > -1 && Integer.parseInt(this.screen.detailPanel.getText()) <= 127) {
					MainCanvas.closeMenu();
					NetClient.getInstance().requestTransferItem(this.screen.currentScreen, (byte) GameScreen.selectedIndex, (byte) Integer.parseInt(this.screen.detailPanel.getText()));
				}

				this.screen.buttonLeft.action.perform();
			} else {
				MainCanvas.showMessage(new StringBuffer("0 < ").append(Assets.quantityLabel).append(" <= ").append(GameScreen.menuItems[GameScreen.selectedIndex].quantity).toString());
				this.screen.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.menuItems[GameScreen.selectedIndex].quantity)).toString());
			}
		}
	}
}

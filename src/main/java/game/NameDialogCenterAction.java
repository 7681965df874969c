/*
 * Validates a sell order typed into two fields, detailPanel for the quantity and headerPanel for
 * the price. The checks run in a fixed order: quantity present, price present, quantity at most
 * the held amount, quantity at least 1, price above 0. Each failure shows a message and focuses or
 * refills the field at fault. When every check passes, it sends the order, runs the left button's
 * action and closes the menu.
 */
package game;

import game.main.MainCanvas;

public final class NameDialogCenterAction implements Action {

	private GameScreen screen;

	NameDialogCenterAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		if (this.screen.detailPanel.getText().trim().compareTo("") == 0) {
			MainCanvas.showMessage("Nhập số lượng");
			this.screen.detailPanel.focused = true;
			this.screen.headerPanel.focused = false;
		} else if (this.screen.headerPanel.getText().trim().compareTo("") == 0) {
			MainCanvas.showMessage("Nhập giá bán");
			this.screen.headerPanel.focused = true;
			this.screen.detailPanel.focused = false;
		} else {
			int quantity = Integer.parseInt(this.screen.detailPanel.getText());
			if (quantity > GameScreen.menuItems[GameScreen.selectedIndex].quantity) {
				MainCanvas.showMessage("Số lượng lớn hơn số lượng thực tế");
				// Example: entering 12 when the selected item's quantity is 5 puts 5 back in the
				// field and keeps focus on it.
				this.screen.detailPanel.setText(new StringBuffer(String.valueOf(GameScreen.menuItems[GameScreen.selectedIndex].quantity)).toString());
				this.screen.detailPanel.focused = true;
				this.screen.headerPanel.focused = false;
			} else if (quantity < 1) {
				MainCanvas.showMessage("Nhập số lượng");
				this.screen.detailPanel.focused = true;
				this.screen.headerPanel.focused = false;
			} else {
				int price = Integer.parseInt(this.screen.headerPanel.getText());
				if (price <= 0) {
					MainCanvas.showMessage("Giá bán phải >0");
					// Focus stays where it was; only the price text is reset to 1.
					this.screen.headerPanel.setText("1");
				} else {
					NetClient.getInstance().sendSellOrder(GameScreen.selectedIndex, quantity, price);
					this.screen.buttonLeft.action.perform();
					MainCanvas.closeMenu();
				}
			}
		}
	}
}

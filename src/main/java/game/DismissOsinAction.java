/*
 * Action that sends room command 3 for the menu item's id to the server, then closes the menu.
 */
package game;

import game.main.MainCanvas;

public final class DismissOsinAction implements Action {

	private MenuItem2 menuItem;

	DismissOsinAction(MenuItem2 menuItem) {
		super();
		this.menuItem = menuItem;
	}

	public final void perform() {
		NetClient.getInstance().sendRoomCommand(this.menuItem.id, (byte) 3);
		MainCanvas.closeMenu();
	}
}

/*
 * Resets the selection to the first entry, requests the list from the server, then closes the
 * menu.
 */
package game;

import game.main.MainCanvas;

public final class MenuOpenCenterAction implements Action {

	MenuOpenCenterAction(MenuOpenAction menuAction) {
		super();
	}

	public final void perform() {
		GameScreen.selectedIndex = 0;
		NetClient.getInstance().requestList();
		MainCanvas.closeMenu();
	}
}

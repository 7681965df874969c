/*
 * Resets the shared static selection to 0, requests the list from the server, then closes the
 * menu.
 */
package game;

import game.main.MainCanvas;

public final class SpinAction implements Action {

	SpinAction(GameScreen screen) {
		super();
	}

	public final void perform() {
		GameScreen.selectedIndex = 0;
		NetClient.getInstance().requestList();
		MainCanvas.closeMenu();
	}
}

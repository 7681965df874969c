/*
 * Sends request -22 with value 6, then closes the open menu.
 */
package game;

import game.main.MainCanvas;

public final class ClearStallAction implements Action {

	ClearStallAction(NameDialogLeftAction action) {
		super();
	}

	public final void perform() {
		NetClient.getInstance().sendCommand(-22, 6);
		MainCanvas.closeMenu();
	}
}

/*
 * Sends selection code 0 with the id of the ItemSlot at selectedIndex in the screen's entries. It
 * then resets transient state and closes the menu and the dialog.
 */
package game;

import game.main.MainCanvas;

public final class UpgradeSelectAction implements Action {

	private GameScreen screen;

	UpgradeSelectAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		NetClient.getInstance().sendSelection(0, ((ItemSlot) this.screen.entries.elementAt(GameScreen.selectedIndex)).id);
		this.screen.resetTransient();
		MainCanvas.closeMenu();
	}
}

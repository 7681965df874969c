/*
 * Action for the selected feed entry: if its iconIndex is -1 it shows a message, otherwise it
 * sends fish command 3 with the entry's id and closes the menu.
 */
package game;

import game.main.MainCanvas;

public final class StockFishAction implements Action {

	private GameScreen screen;

	StockFishAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		FeedEntry entry;
		// selectedIndex must be a valid index into screen.entries, or elementAt throws.
		if ((entry = (FeedEntry) this.screen.entries.elementAt(GameScreen.selectedIndex)).iconIndex == -1) {
			MainCanvas.showMessage("Vui lòng chọn cá");
		} else {
			NetClient.getInstance().sendFishCommand(3, entry.id);
			MainCanvas.closeMenu();
		}
	}
}

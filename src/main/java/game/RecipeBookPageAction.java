/*
 * Sends selection type 2 with the selected index, then resets the screen's transient state and
 * closes the menu.
 */
package game;

import game.main.MainCanvas;

public final class RecipeBookPageAction implements Action {

	private GameScreen screen;

	RecipeBookPageAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		NetClient.getInstance().sendSelection(2, GameScreen.selectedIndex);
		this.screen.resetTransient();
		MainCanvas.closeMenu();
	}
}

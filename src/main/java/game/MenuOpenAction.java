/*
 * Action that closes the menu and gives the screen new right and centre buttons, each built with
 * this action so it can reach the same screen.
 */
package game;

import game.main.MainCanvas;

public final class MenuOpenAction implements Action {

	final GameScreen screen;

	MenuOpenAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		MainCanvas.closeMenu();
		this.screen.buttonRight = new MenuItem((byte) 3, new MenuOpenRightAction(this));
		this.screen.buttonCenter = new MenuItem((byte) 1, new MenuOpenCenterAction(this));
	}
}

/*
 * Calls resetTransient on the screen field of the MenuOpenAction it was built with.
 */
package game;

public final class MenuOpenRightAction implements Action {

	private MenuOpenAction menu;

	MenuOpenRightAction(MenuOpenAction menu) {
		super();
		this.menu = menu;
	}

	public final void perform() {
		this.menu.screen.resetTransient();
	}
}

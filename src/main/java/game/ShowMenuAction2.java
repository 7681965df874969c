package game;

public final class ShowMenuAction2 implements Action {

	private MenuOpenAction menu;

	ShowMenuAction2(MenuOpenAction menu) {
		super();
		this.menu = menu;
	}

	/**
	 * Clears the screen's transient state through the owning menu action.
	 */
	public final void perform() {
		this.menu.screen.resetTransient();
	}
}

/*
 * Calls resetTransient on the game screen passed at construction whenever it is performed.
 */
package game;

public final class ProfileRightAction implements Action {

	private GameScreen screen;

	ProfileRightAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	/**
	 * Clears the screen's transient state.
	 */
	public final void perform() {
		this.screen.resetTransient();
	}
}

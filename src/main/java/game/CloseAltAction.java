package game;

public final class CloseAltAction implements Action {

	private GameScreen screen;

	CloseAltAction(GameScreen screen) {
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

package game;

public final class CloseAction2 implements Action {

	private GameScreen screen;

	CloseAction2(GameScreen screen) {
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

package game;

public final class HarvestModeRightAction implements Action {

	private GameScreen screen;

	HarvestModeRightAction(GameScreen screen) {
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

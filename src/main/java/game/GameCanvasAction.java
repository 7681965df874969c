package game;

public final class GameCanvasAction implements Action {
	private GameScreen game;

	GameCanvasAction(GameScreen screen) {
		this.game = screen;
	}
	
	/**
	 * Ignores the stored screen and calls the static harvest.
	 */
	public final void perform() {
		GameScreen.applySickle();
	}
}

/*
 * Menu action that, when performed, calls the static GameScreen.applySickle.
 */
package game;

public final class UseSickleAction implements Action {
	private GameScreen game;

	UseSickleAction(GameScreen screen) {
		this.game = screen;
	}
	
	public final void perform() {
		GameScreen.applySickle();
	}
}

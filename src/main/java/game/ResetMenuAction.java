/*
 * Action that lays out the screen's buttons again, sets screenState to -1 and removes the centre
 * button.
 */
package game;

public final class ResetMenuAction implements Action {

	private GameScreen screen;

	ResetMenuAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		this.screen.layoutButtons();
		GameScreen.screenState = -1;
		this.screen.buttonCenter = null;
	}
}

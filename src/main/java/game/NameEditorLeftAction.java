/*
 * A soft-key action whose only effect is to ask the owning GameScreen to reset its transient
 * state.
 */
package game;

public final class NameEditorLeftAction implements Action {

	private GameScreen screen;

	NameEditorLeftAction(GameScreen screen) {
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

package game;

public final class NameDialogCloseAction implements Action {

	private NameDialogLeftAction action;

	NameDialogCloseAction(NameDialogLeftAction action) {
		super();
		this.action = action;
	}

	/**
	 * Resets the field on the parent action's screen.
	 */
	public final void perform() {
		this.action.screen.resetField();
	}
}

package game;

public final class NameDialogReopenAction implements Action {

	private NameDialogLeftAction action;

	NameDialogReopenAction(NameDialogLeftAction action) {
		super();
		this.action = action;
	}

	/**
	 * Opens the name dialog again on the parent's screen.
	 */
	public final void perform() {
		this.action.screen.openNameDialog();
	}
}

package game;

public final class PrevPageAction implements Action {

	private NameDialogLeftAction action;

	PrevPageAction(NameDialogLeftAction action) {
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

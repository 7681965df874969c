package game;

public final class ItemRefreshAction implements Action {

	private NameDialogLeftAction action;

	ItemRefreshAction(NameDialogLeftAction action) {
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

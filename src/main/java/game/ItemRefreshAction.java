package game;

public final class ItemRefreshAction implements Action {

	private InitCardAction action;

	ItemRefreshAction(InitCardAction action) {
		super();
		this.action = action;
	}

	/**
	 * Resets the field on the card action's screen.
	 */
	public final void perform() {
		InitCardAction cardAction;
		(cardAction = this.action).screen.resetField();
	}
}

package game;

public final class PrevPageAction implements Action {

	private InitCardAction action;

	PrevPageAction(InitCardAction action) {
		super();
		this.action = action;
	}

	/**
	 * Opens the name dialog on the card action's screen.
	 */
	public final void perform() {
		InitCardAction cardAction;
		(cardAction = this.action).screen.openNameDialog();
	}
}

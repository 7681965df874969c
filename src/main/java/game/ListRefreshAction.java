package game;

public final class ListRefreshAction implements Action {

	private ShopMenuAction action;

	ListRefreshAction(ShopMenuAction action) {
		super();
		this.action = action;
	}

	/**
	 * Resets the field on the shop menu action's screen.
	 */
	public final void perform() {
		ShopMenuAction menuAction;
		(menuAction = this.action).screen.resetField();
	}
}

package game;

public final class ShopPageAction implements Action {

	private ShopMenuAction action;

	ShopPageAction(ShopMenuAction action) {
		super();
		this.action = action;
	}

	/**
	 * Calls onPlantSelected on the shop menu action's screen.
	 */
	public final void perform() {
		ShopMenuAction menuAction;
		(menuAction = this.action).screen.onPlantSelected();
	}
}

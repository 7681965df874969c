package game;

public final class ShopPageAction implements Action {

	private PlantQuantityLeftAction action;

	ShopPageAction(PlantQuantityLeftAction action) {
		super();
		this.action = action;
	}

	/**
	 * Calls onPlantSelected on the shop menu action's screen.
	 */
	public final void perform() {
		this.action.screen.onPlantSelected();
	}
}

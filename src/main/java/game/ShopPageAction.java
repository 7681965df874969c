package game;

public final class ShopPageAction implements Action {

	private PlantQuantityLeftAction action;

	ShopPageAction(PlantQuantityLeftAction action) {
		super();
		this.action = action;
	}

	/**
	 * Calls onPlantSelected on the parent's screen, which opens the quantity field again.
	 */
	public final void perform() {
		this.action.screen.onPlantSelected();
	}
}

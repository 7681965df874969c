package game;

public final class PlaceQuantityReopenAction implements Action {

	private PlaceQuantityLeftAction action;

	PlaceQuantityReopenAction(PlaceQuantityLeftAction action) {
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

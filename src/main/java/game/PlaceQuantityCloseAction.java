package game;

public final class PlaceQuantityCloseAction implements Action {

	private PlaceQuantityLeftAction action;

	PlaceQuantityCloseAction(PlaceQuantityLeftAction action) {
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

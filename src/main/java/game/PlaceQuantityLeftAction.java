/*
 * Left button of the quantity field: it leaves detail mode, drops the panel, and swaps the buttons
 * to close on the right and reopen in the center.
 */
package game;

public final class PlaceQuantityLeftAction implements Action {

	final GameScreen screen;

	PlaceQuantityLeftAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	public final void perform() {
		this.screen.detailMode = false;
		this.screen.detailPanel = null;
		this.screen.buttonRight = new MenuItem((byte) 3, new PlaceQuantityCloseAction(this));
		this.screen.buttonLeft = null;
		this.screen.buttonCenter = new MenuItem((byte) 1, new PlaceQuantityReopenAction(this));
	}
}

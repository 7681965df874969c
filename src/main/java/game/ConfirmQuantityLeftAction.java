/*
 * Leaves detail mode and drops the detail panel. It then installs close, reopen and buy actions,
 * and each of them holds this object to reach the screen.
 */
package game;

public final class ConfirmQuantityLeftAction implements Action {

	final GameScreen screen;

	ConfirmQuantityLeftAction(GameScreen screen) {
		super();
		this.screen = screen;
	}

	/**
	 * Leaves detail mode and replaces all three soft buttons.
	 */
	public final void perform() {
		this.screen.detailMode = false;
		this.screen.detailPanel = null;
		this.screen.buttonRight = new MenuItem((byte) 3, new ConfirmQuantityCloseAction(this));
		this.screen.buttonCenter = new MenuItem((byte) 4, new ConfirmQuantityReopenAction(this));
		this.screen.buttonLeft = new MenuItem((byte) 2, new OpenBuyAction(this));
	}
}

/*
 * Leaves the quantity field by dropping detailMode and detailPanel, then rebinds the right and
 * left keys.
 */
package game;

public final class CancelQuantityAction implements Action {
  final GameScreen game;

  CancelQuantityAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    game.detailMode = false;
    game.detailPanel = null;
    // Both new actions get this, so they reach the same game.
    game.buttonRight = new MenuItem((byte) 3, new QuantityDialogCloseAction(this));
    game.buttonLeft = new MenuItem((byte) 4, new QuantityDialogReopenAction(this));
  }
}

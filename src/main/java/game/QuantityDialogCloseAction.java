/*
 * Reaches the game screen through the CancelQuantityAction it was built with and calls its
 * resetTransient.
 */
package game;

public final class QuantityDialogCloseAction implements Action {
  private CancelQuantityAction owner;

  QuantityDialogCloseAction(CancelQuantityAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.resetTransient();
  }
}

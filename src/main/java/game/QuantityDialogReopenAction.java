/*
 * Through the CancelQuantityAction it holds, opens the quantity dialog again on that action's game
 * screen.
 */
package game;

public final class QuantityDialogReopenAction implements Action {
  private CancelQuantityAction owner;

  QuantityDialogReopenAction(CancelQuantityAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.openQuantityDialog();
  }
}

/*
 * Clears the detail view and puts three new soft buttons in place. Right gets
 * WithdrawQuantityCloseAction, centre WithdrawQuantityReopenAction and left OpenPurchaseAction,
 * each built around this action.
 */
package game;

public final class WithdrawQuantityLeftAction implements Action {

   /**
    * Package-private because WithdrawQuantityReopenAction reaches the screen through this field.
    */
   final GameScreen screen;

   WithdrawQuantityLeftAction(GameScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      screen.detailMode = false;
      screen.detailPanel = null;
      screen.buttonRight = new MenuItem((byte) 3, new WithdrawQuantityCloseAction(this));
      screen.buttonCenter = new MenuItem((byte) 4, new WithdrawQuantityReopenAction(this));
      screen.buttonLeft = new MenuItem((byte) 2, new OpenPurchaseAction(this));
   }
}

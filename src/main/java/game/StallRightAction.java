/*
 * Calls the screen's resetField, the same reset that SlotMenuBackAction performs.
 */
package game;

public final class StallRightAction implements Action {

   private GameScreen screen;

   StallRightAction(GameScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      screen.resetField();
   }
}

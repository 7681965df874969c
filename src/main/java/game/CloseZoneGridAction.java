/*
 * Calls resetTransient on the GameScreen stored at construction each time the action is performed.
 */
package game;

public final class CloseZoneGridAction implements Action {

   private GameScreen screen;

   CloseZoneGridAction(GameScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      screen.resetTransient();
   }
}

/*
 * Menu action that opens the name dialog of the game screen it was built with.
 */
package game;

public final class OpenNameDialogAction implements Action {

   private GameScreen screen;

   OpenNameDialogAction(GameScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      screen.openNameDialog();
   }
}

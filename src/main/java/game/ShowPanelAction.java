package game;

public final class ShowPanelAction implements Action {

   private GameScreen screen;

   ShowPanelAction(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Opens the name dialog on the held screen.
    */
   public final void perform() {
      screen.openNameDialog();
   }
}

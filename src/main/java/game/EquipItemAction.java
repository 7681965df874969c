package game;

public final class EquipItemAction implements Action {

   private GameScreen screen;

   EquipItemAction(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Opens the name dialog on the held screen.
    */
   public final void perform() {
      screen.openNameDialog();
   }
}

package game;

public final class NameDialogLeftAction implements Action {

   final GameScreen screen;

   NameDialogLeftAction(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Leaves detail mode and installs the stall screen's soft keys. New action objects are built on each
    * call.
    */
   public final void perform() {
      screen.detailMode = false;
      screen.detailPanel = null;
      screen.buttonRight = new MenuItem((byte) 3, new NameDialogCloseAction(this));
      screen.buttonLeft = new MenuItem((byte) 4, new ClearStallAction(this));
      screen.buttonCenter = new MenuItem((byte) 1, new NameDialogReopenAction(this));
   }
}

package game;

public final class CloseScreenAction2 implements Action {

   private GameScreen screen;

   CloseScreenAction2(GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Resets the transient state on the held screen.
    */
   public final void perform() {
      screen.resetTransient();
   }
}

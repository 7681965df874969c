package game;

/**
 * Menu callback that resets the held screen's field.
 */
public final class ShowScreenAction implements Action {

   private GameScreen screen;

   ShowScreenAction(GameScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      screen.resetField();
   }
}

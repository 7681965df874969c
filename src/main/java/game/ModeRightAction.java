/*
 * Sets the static GameScreen.mode to -1, then resets the screen's transient state.
 */
package game;

public final class ModeRightAction implements Action {

  private GameScreen game;

  ModeRightAction(GameScreen gs) {
    game = gs;
  }

  public final void perform() {
    GameScreen.mode = -1;
    game.resetTransient();
  }
}

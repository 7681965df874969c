/*
 * Resets the held GameScreen's transient state and does nothing else.
 */
package game;

public final class ReturnCommand implements Action {

  private GameScreen game;

  ReturnCommand(GameScreen gs) {
    game = gs;
  }

  public final void perform() {
    game.resetTransient();
  }
}

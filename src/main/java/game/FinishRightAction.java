/*
 * Moves the current player 26 to the right on x, then resets the stored screen's transient state.
 */
package game;

public final class FinishRightAction implements Action {
  private GameScreen game;

  FinishRightAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    (Player.current()).posX = 26 + (Player.current()).posX;
    game.resetTransient();
  }
}

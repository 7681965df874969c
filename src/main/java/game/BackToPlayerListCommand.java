/*
 * Delegates to the held GameScreen, opening its player list when performed.
 */
package game;

public final class BackToPlayerListCommand implements Action {

  private GameScreen game;

  BackToPlayerListCommand(GameScreen gs) {
    game = gs;
  }

  public final void perform() {
    game.openPlayerList();
  }
}

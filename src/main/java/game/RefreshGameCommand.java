package game;

public final class RefreshGameCommand implements Action {

  private GameScreen game;

  RefreshGameCommand(GameScreen gs) {
    game = gs;
  }

  /**
   * Reopens the player list on the game screen it was given.
   */
  public final void perform() {
    game.openPlayerList();
  }
}

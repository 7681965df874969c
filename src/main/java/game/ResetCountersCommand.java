package game;

public final class ResetCountersCommand implements Action {

  private GameScreen game;

  ResetCountersCommand(GameScreen gs) {
    game = gs;
  }

  /**
   * Resets transient state and sets the scroll, the chosen candidate and the list countdown to zero.
   */
  public final void perform() {
    game.resetTransient();
    GameScreen.scrollOffset3 = 0;
    GameScreen.chosenCandidate = 0;
    GameScreen.listCountdown = 0;
  }
}

package game;

public final class OpenPlayerDetailCommand implements Action {

  private GameScreen game;

  OpenPlayerDetailCommand(GameScreen gs) {
    game = gs;
  }

  /**
   * Copies selectedIndex into chosenCandidate before opening the detail view.
   */
  public final void perform() {
    GameScreen.screenState = -1;
    ScrollHelper.reset();
    GameScreen.chosenCandidate = GameScreen.selectedIndex;
    game.openDetail();
  }
}

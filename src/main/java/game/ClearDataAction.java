package game;

/**
 * Unlike RefreshScreenAction2, this also drops decorItems.
 */
public final class ClearDataAction implements Action {
  private GameScreen game;

  ClearDataAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    game.resetTransient();
    // Cleared after the reset, so later reads by index need the list reloaded first.
    GameScreen.decorItems = null;
  }
}

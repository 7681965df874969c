package game;

public final class RefreshAction4 implements Action {
  private GameScreen game;

  RefreshAction4(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    // Only delegates to the game's quantity dialog and keeps no state of its own.
    game.openQuantityDialog();
  }
}

package game;

public final class RefreshAction4 implements Action {
  private Game game;

  RefreshAction4(Game g) {
    this.game = g;
  }

  public final void perform() {
    // Only delegates to the game's quantity dialog and keeps no state of its own.
    game.showQuantityDialog();
  }
}

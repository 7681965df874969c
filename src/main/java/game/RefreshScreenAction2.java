package game;

public final class RefreshScreenAction2 implements Action {
  private Game game;

  RefreshScreenAction2(Game g) {
    this.game = g;
  }

  public final void perform() {
    // Resets only transient state; decorItems is kept.
    game.resetTransient();
  }
}

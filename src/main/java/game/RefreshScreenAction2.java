package game;

public final class RefreshScreenAction2 implements Action {
  private GameScreen game;

  RefreshScreenAction2(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    // Resets only transient state; decorItems is kept.
    game.resetTransient();
  }
}

package game;

public final class ResetCharAction implements Action {
  private GameScreen game;

  ResetCharAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    (Player.getInstance()).offsetX = 26 + (Player.getInstance()).x;
    game.resetTransient();
  }
}

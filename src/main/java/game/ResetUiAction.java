package game;

public final class ResetUiAction implements Action {
  final GameScreen game;

  ResetUiAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    // Leaves detail mode and restores the default right and left soft keys.
    game.detailMode = false;
    game.detailPanel = null;
    game.softKeyRight = new MenuItem((byte) 3, new SoftKeyRightAction(this));
    game.softKeyLeft = new MenuItem((byte) 4, new SoftKeyLeftAction(this));
  }
}

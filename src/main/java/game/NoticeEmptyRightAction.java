package game;

public final class NoticeEmptyRightAction implements Action {
  private GameScreen game;

  NoticeEmptyRightAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    // Resets only transient state; osinBagItems is kept.
    game.resetTransient();
  }
}

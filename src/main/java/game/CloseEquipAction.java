package game;

/**
 * Unlike NoticeEmptyRightAction, this also drops osinBagItems.
 */
public final class CloseEquipAction implements Action {
  private GameScreen game;

  CloseEquipAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    game.resetTransient();
    // Cleared after the reset, so later reads by index need the list reloaded first.
    GameScreen.osinBagItems = null;
  }
}

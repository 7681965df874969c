/*
 * Resets transient state, then clears the static Osin bag list, which resetTransient leaves in
 * place.
 */
package game;

/**
 * Unlike NoticeEmptyRightAction, this also drops osinBagItems.
 */
public final class CloseOsinBagAction implements Action {
  private GameScreen game;

  CloseOsinBagAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    game.resetTransient();
    GameScreen.osinBagItems = null;
  }
}

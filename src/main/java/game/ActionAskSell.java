/*
 * Opens a confirm dialog showing Assets.confirmText, whose one menu item runs ActionConfirmSell.
 */
package game;

import game.main.MainCanvas;

public final class ActionAskSell implements Action {

  ActionAskSell(GameScreen g) {
    super();
  }

  public final void perform() {
    MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte) 1, new ActionConfirmSell(this)));
  }

}

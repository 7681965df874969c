/*
 * Opens a confirm dialog with Assets.confirmText whose item runs ActionConfirmSellFromMenu built
 * from this action.
 */
package game;

import game.main.MainCanvas;

public final class ActionAskSellFromMenu implements Action {

  ActionAskSellFromMenu(ActionOpenSellMenu l) {
    super();
  }

  public final void perform() {
    MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte) 1, new ActionConfirmSellFromMenu(this)));
  }

}

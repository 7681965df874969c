package game;

import game.main.Dialog;

public final class ActionAskSellFromMenu implements Action {

  ActionAskSellFromMenu(ActionOpenSellMenu l) {
    super();
  }

  /**
   * Asks for confirmation; only acceptance sends the buy confirm.
   */
  public final void perform() {
    Dialog.showConfirm(Assets.confirmText, new MenuItem((byte) 1, new ActionConfirmSellFromMenu(this)));
  }

}

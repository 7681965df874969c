package game;

import game.main.Dialog;

public final class ActionAskSell implements Action {

  ActionAskSell(GameScreen g) {
    super();
  }

  /**
   * Asks for confirmation; only acceptance sends the sell confirm.
   */
  public final void perform() {
    Dialog.showConfirm(Assets.confirmText, new MenuItem((byte) 1, new ActionConfirmSell(this)));
  }

}

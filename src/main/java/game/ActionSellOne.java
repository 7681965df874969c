package game;

import game.main.Dialog;

public final class ActionSellOne implements Action {

  ActionSellOne(GameScreen g) {
    super();
  }

  /**
   * Closes the dialog first, then sends the selected index.
   */
  public final void perform() {
    Dialog.closeDialog();
    NetClient.getInstance().sendSelect((byte) GameScreen.selectedIndex);
  }

}

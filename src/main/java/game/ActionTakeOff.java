package game;

import game.main.Dialog;

public final class ActionTakeOff implements Action {

  ActionTakeOff(GameScreen g) {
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

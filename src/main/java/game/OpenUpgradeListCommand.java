package game;

import game.main.Dialog;

public final class OpenUpgradeListCommand implements Action {

  OpenUpgradeListCommand(MapCharacter mc) {}

  /**
   * Closes any dialog before showing the upgrade list.
   */
  public final void perform() {
    Dialog.closeDialog();
    GameScreen.getInstance().showUpgradeList();
  }
}

package game;

import game.main.Dialog;

public final class OpenHomeCommand implements Action {

  OpenHomeCommand(MapCharacter mc) {}

  /**
   * Closes any dialog before showing the upgrade list.
   */
  public final void perform() {
    Dialog.closeDialog();
    GameScreen.getInstance().showUpgradeList();
  }
}

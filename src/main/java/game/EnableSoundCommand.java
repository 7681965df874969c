package game;

import game.main.Dialog;

public final class EnableSoundCommand implements Action {

  EnableSoundCommand(GameScreen sc) {}

  /**
   * Sends ready as true, then closes the current dialog.
   */
  public final void perform() {
    NetClient.getInstance().sendReady(true);
    Dialog.closeDialog();
  }
}

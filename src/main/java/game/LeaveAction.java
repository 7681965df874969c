package game;

import game.main.Dialog;

public final class LeaveAction implements Action {
  private Game game;

  LeaveAction(Game g) {
    this.game = g;
  }

  public final void perform() {
    // The dialog closes before command 12 is sent for the current screen.
    Dialog.closeDialog();
    NetClient.getInstance().sendScreenCommand(game.currentScreen, (byte) 12);
  }
}

/*
 * Closes the current dialog; it is the cancel choice of the refresh confirmation.
 */
package game;

import game.main.MainCanvas;

public final class CloseDialogCommand implements Action {

  CloseDialogCommand(ConfirmRefreshCommand cs) {}

  public final void perform() {
    MainCanvas.closeDialog();
  }
}

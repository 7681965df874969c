package game;

import game.main.Dialog;

public final class ShowExitDialogAction implements Action {
  ShowExitDialogAction(GameScreen g) {
  }

  public final void perform() {
    // Confirming runs ReturnAction, which deletes the selected item.
    Dialog.showConfirm(Assets.confirmText,
        new MenuItem((byte) 1, new ReturnAction(this)));
  }
}

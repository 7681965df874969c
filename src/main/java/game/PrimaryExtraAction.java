package game;

import game.main.Dialog;

public final class PrimaryExtraAction implements Action {
  PrimaryExtraAction(GameScreen g) {
  }

  public final void perform() {
    // Confirming runs a ConfirmDropAction. The GameScreen argument is not kept.
    Dialog.showConfirm(Assets.confirmText,
        new MenuItem((byte) 1, new ConfirmDropAction(this)));
  }
}

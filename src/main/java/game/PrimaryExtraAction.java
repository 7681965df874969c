package game;

import game.main.MainCanvas;

public final class PrimaryExtraAction implements Action {
  PrimaryExtraAction(GameScreen g) {
  }

  public final void perform() {
    // Confirming runs a ConfirmDropAction. The GameScreen argument is not kept.
    MainCanvas.showConfirm(Assets.confirmText,
        new MenuItem((byte) 1, new ConfirmDropAction(this)));
  }
}

package game;

import game.main.MainCanvas;

public final class AskDeleteItemAction implements Action {
  AskDeleteItemAction(GameScreen g) {
  }

  public final void perform() {
    // Confirming runs DeleteSelectedItemAction, which deletes the selected item.
    MainCanvas.showConfirm(Assets.confirmText,
        new MenuItem((byte) 1, new DeleteSelectedItemAction(this)));
  }
}

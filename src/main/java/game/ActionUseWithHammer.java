package game;

import game.main.MainCanvas;

public final class ActionUseWithHammer implements Action {

  ActionUseWithHammer(GameScreen g) {
    super();
    game = g;
  }

  /**
   * Stops silently when hasEnoughMoney(1) is true. ownedTools[1] == -1 means the tool is missing, and a
   * shop hint is shown instead.
   */
  public final void perform() {
    if (GameScreen.hasEnoughMoney(1)) {
      return;
    }

    if (GameScreen.ownedTools[1] == -1) {
      MainCanvas.showMessage("Bạn chưa có Búa, hãy đi mua Búa tại Máy Bán Hàng Tự Động trong nông trại");
      return;
    } else {
      MainCanvas.closeDialog();
      NetClient.getInstance().sendUse(GameScreen.selectedIndex);
      GameScreen.showFloatingNumber(3, -1);
      GameScreen.energy = GameScreen.energy - 1;
      return;
    }
  }

  private GameScreen game;

}

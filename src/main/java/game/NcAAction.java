package game;

import game.main.Dialog;

public final class NcAAction implements Action {
  private InventoryConfirmAction owner;

  NcAAction(InventoryConfirmAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.openSortList();
    Dialog.clearInput();
  }
}

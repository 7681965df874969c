package game;

public final class DeleteBagItemAction implements Action {
  DeleteBagItemAction(ItemMenuAction b) {
  }

  public final void perform() {
    // GameScreen.selectedIndex is read when the action runs, not when it is built.
    NetClient.getInstance().deleteItem(GameScreen.selectedIndex);
  }
}

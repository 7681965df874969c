package game;

public final class DeleteSelectedItemAction implements Action {
  DeleteSelectedItemAction(AskDeleteItemAction dialogAction) {
  }

  public final void perform() {
    // Deletes the item at GameScreen.selectedIndex as read at run time.
    NetClient.getInstance().deleteItem(GameScreen.selectedIndex);
  }
}

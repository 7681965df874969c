package game;

public final class ReturnAction implements Action {
  ReturnAction(ShowExitDialogAction dialogAction) {
  }

  public final void perform() {
    // Deletes the item at GameScreen.selectedIndex as read at run time.
    NetClient.getInstance().deleteItem(GameScreen.selectedIndex);
  }
}

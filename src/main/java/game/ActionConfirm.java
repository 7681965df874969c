package game;

public final class ActionConfirm implements Action {

  ActionConfirm(ActionAskSell l) {
    super();
  }

  /**
   * Sends the confirmation without closing any dialog.
   */
  public final void perform() {
    NetClient.getInstance().sendConfirm(GameScreen.selectedIndex);
  }

}

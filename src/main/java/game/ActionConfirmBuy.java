package game;

public final class ActionConfirmBuy implements Action {

  ActionConfirmBuy(ActionAskBuy l) {
    super();
  }

  /**
   * Sends the confirmation without closing any dialog.
   */
  public final void perform() {
    NetClient.getInstance().sendConfirm(GameScreen.selectedIndex);
  }

}

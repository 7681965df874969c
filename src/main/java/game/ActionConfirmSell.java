/*
 * Sends a confirm through NetClient for the entry at the shared GameScreen.selectedIndex.
 */
package game;

public final class ActionConfirmSell implements Action {

  ActionConfirmSell(ActionAskSell l) {
    super();
  }

  public final void perform() {
    NetClient.getInstance().sendConfirm(GameScreen.selectedIndex);
  }

}

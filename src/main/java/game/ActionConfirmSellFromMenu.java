/*
 * Sends a confirm through NetClient for the entry at GameScreen.selectedIndex, as
 * ActionConfirmSell does.
 */
package game;

public final class ActionConfirmSellFromMenu implements Action {

  ActionConfirmSellFromMenu(ActionAskSellFromMenu l) {
    super();
  }

  public final void perform() {
    NetClient.getInstance().sendConfirm(GameScreen.selectedIndex);
  }

}

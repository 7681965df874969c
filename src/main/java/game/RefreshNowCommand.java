/*
 * Sends command -62 with argument 2, the refresh confirmation's accept choice.
 */
package game;

public final class RefreshNowCommand implements Action {

  RefreshNowCommand(ConfirmRefreshCommand cs) {}

  public final void perform() {
    NetClient.getInstance().sendCommand(-62, 2);
  }
}

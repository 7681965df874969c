/*
 * Sends command -62 with argument 3, the search entry's request.
 */
package game;

public final class SendSearchCommand implements Action {

  SendSearchCommand(SearchMenuCommand sm) {}

  public final void perform() {
    NetClient.getInstance().sendCommand(-62, 3);
  }
}

/*
 * Switches GameScreen to mode 0,0 and requests view 0 from the server.
 */
package game;

public final class MarryCommand implements Action {

  MarryCommand(MapCharacter mc) {}

  public final void perform() {
    GameScreen.getInstance().enterMode(0, 0);
    NetClient.getInstance().requestView(0);
  }
}

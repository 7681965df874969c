/*
 * Sets the request flag, reports true to the server and swaps the right button to a
 * ClearFlagCommand that undoes it.
 */
package game;

public final class SetFlagCommand implements Action {

  final GameScreen game;

  SetFlagCommand(GameScreen sc) {
    game = sc;
  }

  public final void perform() {
    Player.requestFlag = true;
    NetClient.getInstance().sendFlag(Player.requestFlag);
    game.buttonRight = new MenuItem((byte) 2, new ClearFlagCommand(this));
  }
}

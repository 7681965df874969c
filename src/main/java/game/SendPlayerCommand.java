/*
 * Sends the stored player's id to the server; the screen argument is ignored.
 */
package game;

public final class SendPlayerCommand implements Action {

  private final Player player;

  SendPlayerCommand(GameScreen sc, Player pl) {
    player = pl;
  }

  public final void perform() {
    NetClient.getInstance().sendPlayer(player.playerId);
  }
}

/*
 * Clears the request flag, reports false to the server, then has the owning SetFlagCommand's
 * screen retry tryProposal.
 */
package game;

public final class ClearFlagCommand implements Action {

  private SetFlagCommand owner;

  ClearFlagCommand(SetFlagCommand sc) {
    owner = sc;
  }

  public final void perform() {
    Player.requestFlag = false;
    NetClient.getInstance().sendFlag(Player.requestFlag);
    owner.game.tryProposal();
  }
}

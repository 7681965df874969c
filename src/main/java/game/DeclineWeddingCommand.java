/*
 * Declines: clears the request, proposing and accepted flags, sends a ready reply of false, resets
 * animFrame2 and calls tryProposal.
 */
package game;

public final class DeclineWeddingCommand implements Action {

  private GameScreen game;

  DeclineWeddingCommand(GameScreen gs) {
    game = gs;
  }

  public final void perform() {
    Player.requestFlag = false;
    NetClient.getInstance().sendReady(false);
    Player.proposing = false;
    Player.accepted = false;
    game.animFrame2 = 0;
    game.tryProposal();
  }
}

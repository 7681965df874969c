/*
 * Sends a ready reply of true to the server, then closes the current dialog.
 */
package game;

import game.main.MainCanvas;

public final class AcceptWeddingCommand implements Action {

  AcceptWeddingCommand(GameScreen sc) {}

  public final void perform() {
    NetClient.getInstance().sendReady(true);
    MainCanvas.closeDialog();
  }
}

/*
 * Sends network command -22 with value 4, then closes the current dialog.
 */
package game;

import game.main.MainCanvas;

public final class AcceptAction implements Action {

   AcceptAction(GameScreen screen) {
   }

   public final void perform() {
      NetClient.getInstance().sendCommand(-22, 4);
      MainCanvas.closeDialog();
   }

}

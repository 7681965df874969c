/*
 * Sends network command -22 with value 6, then closes the current dialog.
 */
package game;

import game.main.MainCanvas;

public final class StallLeftAction implements Action {

   StallLeftAction(GameScreen screen) {
   }

   public final void perform() {
      NetClient.getInstance().sendCommand(-22, 6);
      MainCanvas.closeDialog();
   }

}

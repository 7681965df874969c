/*
 * Closes the current dialog first, then sends network command -6 with value 3.
 */
package game;

import game.main.MainCanvas;

public final class CloseAction implements Action {

   CloseAction(GameScreen screen) {
   }

   public final void perform() {
      MainCanvas.closeDialog();
      NetClient.getInstance().sendCommand(-6, 3);
   }

}

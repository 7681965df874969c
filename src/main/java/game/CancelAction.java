package game;

import game.main.Dialog;

public final class CancelAction implements Action {

   CancelAction(GameScreen screen) {
   }

   /**
    * Sends command -22 with 6, then closes the dialog.
    */
   public final void perform() {
      NetClient.getInstance().sendCommand(-22, 6);
      Dialog.closeDialog();
   }

}

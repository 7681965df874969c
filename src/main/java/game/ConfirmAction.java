package game;

import game.main.Dialog;

public final class ConfirmAction implements Action {

   ConfirmAction(GameScreen screen) {
   }

   /**
    * Sends the shared selectedIndex as a slot, then closes the dialog.
    */
   public final void perform() {
      NetClient.getInstance().sendSlot(GameScreen.selectedIndex);
      Dialog.closeDialog();
   }

}

package game;

import game.main.Dialog;

public final class StallCenterAction implements Action {

   StallCenterAction(GameScreen screen) {
   }

   /**
    * Sends the shared selectedIndex as a slot, then closes the dialog.
    */
   public final void perform() {
      NetClient.getInstance().sendSlot(GameScreen.selectedIndex);
      Dialog.closeDialog();
   }

}

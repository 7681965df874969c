package game;

import game.main.Dialog;

public final class SendItemAction3 implements Action {

   private MenuItem2 item;

   SendItemAction3(MenuItem2 item) {
      this.item = item;
   }

   /**
    * Sends item command 2 for this item, then closes the dialog.
    */
   public final void perform() {
      NetClient.getInstance().sendItemCommand(item.itemIndex, (byte) 2);
      Dialog.closeDialog();
   }
}

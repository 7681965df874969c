/*
 * Checks the zone at GameScreen.selectedIndex. Choosing the current zone, or a zone whose
 * craftEntries value is 2, shows a message; any other zone is sent through NetClient and the
 * dialog is closed.
 */
package game;

import game.main.MainCanvas;

public final class ZoneSelectAction implements Action {

   ZoneSelectAction(GameScreen screen) {
   }

   public final void perform() {
      if (GameScreen.selectedIndex == GameScreen.currentZone) {
         MainCanvas.showMessage(new StringBuffer("Bạn đang ở khu ").append(GameScreen.selectedIndex).toString());
      } else if (Integer.parseInt(GameScreen.craftEntries.elementAt(GameScreen.selectedIndex).toString()) == 2) {
         MainCanvas.showMessage("Khu vực này đã đầy, vui lòng chọn khu vực khác");
      } else {
         NetClient.getInstance().sendZone(GameScreen.selectedIndex);
         MainCanvas.closeDialog();
      }
   }

}

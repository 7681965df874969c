/*
 * Acts on the entry at GameScreen.selectedIndex. A "card" entry opens a ScrollMenu2 list built
 * from craftEntries. Any other entry has its second and third fields passed to MathUtil.applyPair,
 * and then the dialog closes.
 */
package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class OpenCardAction implements Action {

   final GameScreen screen;

   OpenCardAction(GameScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      String[] entry;
      if ((entry = (String[]) screen.entries.elementAt(GameScreen.selectedIndex))[1].compareTo("card") == 0) {
         // ScrollMenu2.open reads items.size(), so the list is filled before open is called.
         ScrollMenu2.items = new Vector();

         for (byte index = 0; index < GameScreen.craftEntries.size(); ++index) {
            String[] card = (String[]) GameScreen.craftEntries.elementAt(index);
            ScrollMenu2.items.addElement(card[0]);
         }

         ScrollMenu2.open(Assets.cardTitle, null, new MenuItem((byte) 1, new FormMenuAction(this)), new MenuItem((byte) 3, new CloseCardListAction(this)));
      } else {
         MathUtil.applyPair(entry[1], entry[2]);
         MainCanvas.closeDialog();
      }
   }
}

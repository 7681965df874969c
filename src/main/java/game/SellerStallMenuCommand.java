/*
 * Opens a two-item menu whose entries run SellerStallRefreshCommand and SearchCommand, each built
 * with this command, and passes 0 to menu.open.
 */
package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class SellerStallMenuCommand implements Action {
    SellerStallMenuCommand(GameScreen g) { }

    public final void perform() {
        Vector vector=new Vector();
        vector.addElement(new MenuItem("L\u00e0m m\u1edbi ngay", new SellerStallRefreshCommand(this)));
        vector.addElement(new MenuItem("T\u00ecm ki\u1ebfm", new SearchCommand(this)));
        MainCanvas.menu.open(vector, 0);
    }
}

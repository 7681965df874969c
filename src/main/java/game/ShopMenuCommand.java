package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class ShopMenuCommand implements Action {
    ShopMenuCommand(GameScreen g) { }

    /**
     * Same two entries as SellerStallMenuCommand, but wired to the shop variants of the actions.
     */
    public final void perform() {
        Vector vector=new Vector();
        vector.addElement(new MenuItem("L\u00e0m m\u1edbi ngay", new ShopRefreshNowCommand(this)));
        vector.addElement(new MenuItem("T\u00ecm ki\u1ebfm", new ShopSearchCommand(this)));
        MainCanvas.menu.open(vector, 0);
    }
}

package game;

import game.main.Dialog;
import java.util.Vector;

public final class ShopMenuCommand implements Action {
    ShopMenuCommand(GameScreen g) { }

    /**
     * Same two entries as MainMenuCommand, but wired to the shop variants of the actions.
     */
    public final void execute() {
        Vector vector=new Vector();
        vector.addElement(new Command("L\u00e0m m\u1edbi ngay", new ShopNewGameCommand(this)));
        vector.addElement(new Command("T\u00ecm ki\u1ebfm", new ShopSearchCommand(this)));
        Dialog.menu.show(vector, 0);
    }
}

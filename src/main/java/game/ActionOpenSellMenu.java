package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class ActionOpenSellMenu implements Action {
    private final GameScreen screen;

    ActionOpenSellMenu(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Menu of a bag item with an amount of 0 to 16 (see handleCharacterInput): it can be sold.
     */
    public final void perform() {
        Vector menu = new Vector();
        menu.addElement(new MenuItem("Bán", new ActionAskSellFromMenu(this)));
        MainCanvas.menu.open(menu, 0);
    }
}

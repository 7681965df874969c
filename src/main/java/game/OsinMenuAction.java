/*
 * Builds and opens the Osin panel menu from the shared GameScreen.gridItems list, matched against
 * the screen's currentScreen, and binds each command object to its matching MenuItem2.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class OsinMenuAction implements Action {
    private GameScreen game;

    OsinMenuAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    /**
     * The Osin panel's menu: the own commands of the Osin that drawOsinPanel shows (extend, work
     * now, status, dismiss), then closing the panel.
     */
    public final void perform() {
        Vector menu = new Vector();
        for (int i = 0; i < GameScreen.gridItems.size(); i++) {
            // Every element of gridItems is cast to MenuItem2, so any other type in that list
            // would throw a ClassCastException here.
            MenuItem2 osin = (MenuItem2) GameScreen.gridItems.elementAt(i);
            // Each matching item adds its own four rows, so two matches give eight rows before the
            // close row, and no match leaves only the close row.
            if (osin.screenId == this.game.currentScreen) {
                menu.addElement(new MenuItem("Gia h\u1ea1n", new ExtendOsinAction(osin)));
                menu.addElement(new MenuItem("L\u00e0m vi\u1ec7c ngay", new OsinWorkNowAction(osin)));
                menu.addElement(new MenuItem("T\u00ecnh tr\u1ea1ng", new OsinStatusAction(osin)));
                menu.addElement(new MenuItem("Cho ngh\u1ec9 vi\u1ec7c", new DismissOsinAction(osin)));
            }
        }
        menu.addElement(new MenuItem("\u0110\u00f3ng", new CloseMenuAction(this.game)));
        MainCanvas.menu.open(menu, 0);
    }
}

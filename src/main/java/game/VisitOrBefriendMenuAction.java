/*
 * Opens a two-line popup menu whose entries run the visit and befriend actions passed in at
 * construction, in that order; the screen argument is not kept.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class VisitOrBefriendMenuAction implements Action {
    private final Action visitAction;
    private final Action befriendAction;

    VisitOrBefriendMenuAction(GameScreen gameScreen, Action visitAction, Action befriendAction) {
        this.visitAction = visitAction;
        this.befriendAction = befriendAction;
    }

    public final void perform() {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem("Thăm vườn", this.visitAction));
        vector.addElement(new MenuItem("Kết bạn", this.befriendAction));
        MainCanvas.menu.open(vector, 2);
    }
}

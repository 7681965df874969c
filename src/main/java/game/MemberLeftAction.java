/*
 * Opens a menu at entry 0 for one player entry, with a garden-visit item and a kick-confirm item.
 * Each item is built with this action and the same PlayerEntry.
 */
package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class MemberLeftAction implements Action {
    /**
     * Shared by both menu items; the GameScreen argument is not stored.
     */
    private final PlayerEntry player;

    MemberLeftAction(GameScreen gameScreen, PlayerEntry playerEntry) {
        this.player = playerEntry;
    }

    public final void perform() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("Thăm vườn", new VisitGardenAction(this, this.player)));
        vector.addElement(new MenuItem("T.xuất", new ConfirmKickAction(this, this.player)));
        MainCanvas.menu.open(vector, 0);
    }
}

/*
 * Opens a two-entry menu with renew, which calls requestRenew with 1, and delete, both acting on
 * GameScreen.selectedIndex.
 */
package game;

import java.util.Vector;

import game.main.MainCanvas;

public final class OpenItemMenuAction implements Action
{

    OpenItemMenuAction(GameScreen gamescreen)
    {
    }

    public final void perform()
    {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem("Gia hạn", new RenewSlotAction(this)));
        vector.addElement(new MenuItem("Xóa", new DeleteItemAction(this)));
        MainCanvas.menu.open(vector, 0);
    }
}

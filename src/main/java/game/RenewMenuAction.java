/*
 * Opens a two-entry menu with renew, which calls requestRenew with 0, and delete, both acting on
 * GameScreen.selectedIndex.
 */
package game;

import java.util.Vector;

import game.main.MainCanvas;

public final class RenewMenuAction implements Action
{

    RenewMenuAction(GameScreen gamescreen)
    {
    }

    public final void perform()
    {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem("Gia hạn", new RenewRequestAction(this)));
        vector.addElement(new MenuItem("Xóa", new DeleteRequestAction(this)));
        MainCanvas.menu.open(vector, 0);
    }
}

/*
 * Opens a two-item menu. The first item renews at once; the second goes through
 * DeleteDialogAction, which asks for confirmation before deleting.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class RenewDeleteMenuAction implements Action
{
    public final void perform()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("Gia h\u1EA1n", new RenewAction(this)));
        vector.addElement(new MenuItem("X\u00F3a", new DeleteDialogAction(this)));
        MainCanvas.menu.open(vector, 0);
    }

    RenewDeleteMenuAction(GameScreen gameScreen)
    {
    }
}

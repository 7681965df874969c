/*
 * Opens a menu at entry 0 with two items, confirm and close. Both items get this command, whose
 * screen field is final and package-visible.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class ListingMenuCommand implements Action
{
    public final void perform()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("X\341c nh\u1EADn", new ListingSubmitAction(this)));
        vector.addElement(new MenuItem("\u0110\u00F3ng", new ListingCloseAction(this)));
        MainCanvas.menu.open(vector, 0);
    }

    ListingMenuCommand(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    final GameScreen screen;
}

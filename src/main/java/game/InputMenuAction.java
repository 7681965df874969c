/*
 * Opens a two-item menu whose entries run ConfirmInputAction and CloseInputAction. Both reach the
 * screen through this object.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class InputMenuAction implements Action
{
    public final void perform()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("X\341c nh\u1EADn", new ConfirmInputAction(this)));
        vector.addElement(new MenuItem("\u0110\u00F3ng", new CloseInputAction(this)));
        MainCanvas.menu.open(vector, 0);
    }

    InputMenuAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    /**
     * Package-visible so those two actions can read the screen.
     */
    final GameScreen screen;
}

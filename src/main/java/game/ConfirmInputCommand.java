package game;

import game.main.Dialog;

import java.util.Vector;

public final class ConfirmInputCommand implements Action
{
    /**
     * Shows a two-entry menu: the first entry sends the entered code and the second dismisses.
     */
    public final void perform()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("X\341c nh\u1EADn", new ConfirmAcceptAction(this)));
        vector.addElement(new MenuItem("\u0110\u00F3ng", new DismissAction2(this)));
        Dialog.menu.open(vector, 0);
    }

    ConfirmInputCommand(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    final GameScreen screen;
}

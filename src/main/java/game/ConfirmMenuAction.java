package game;

import java.util.Vector;

public final class ConfirmMenuAction implements Action
{
    /**
     * Shows a two-entry menu: the first entry sends the entered code and the second dismisses.
     */
    public final void perform()
    {
        Vector vector = new Vector();
        vector.addElement(new Command("X\341c nh\u1EADn", new ConfirmAcceptAction(this)));
        vector.addElement(new Command("\u0110\u00F3ng", new DismissAction2(this)));
        main.canvas.menu.show(vector, 0);
    }

    ConfirmMenuAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    final GameScreen screen;
}

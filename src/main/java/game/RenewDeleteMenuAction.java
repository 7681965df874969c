package game;

import java.util.Vector;

public final class RenewDeleteMenuAction implements Action
{
    /**
     * Menu offering renew, which sends immediately, and delete, which asks for confirmation first.
     */
    public final void perform()
    {
        Vector vector = new Vector();
        vector.addElement(new Command("Gia h\u1EA1n", new RenewAction(this)));
        vector.addElement(new Command("X\u00F3a", new DeleteDialogAction(this)));
        main.canvas.menu.show(vector, 0);
    }

    RenewDeleteMenuAction(GameScreen gameScreen)
    {
    }
}

/*
 * Closes the dialog, then sends server command -42 with argument 0.
 */
package game;

import game.main.MainCanvas;

public final class ExpandFamWarehouseAction implements Action
{

    ExpandFamWarehouseAction(GameScreen gamescreen)
    {
    }

    public final void perform()
    {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendCommand(-42, 0);
    }
}

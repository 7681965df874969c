/*
 * Closes the dialog and sends an item request of kind 6 with the selected index encoded as -(index
 * + 1). Index 0 goes as -1 and index 4 as -5.
 */
package game;

import game.main.MainCanvas;

public final class TakeFromOsinAction implements Action
{
    public final void perform()
    {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendItemRequest(screen.name, (byte)-(GameScreen.selectedIndex + 1), (byte)6);
    }

    TakeFromOsinAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}

/*
 * Closes the menu and, once the money and tool checks pass, sends a use-item request with argument
 * 5 for the active index. Where the map rules allow, it also switches the player's action to the
 * stored tool type.
 */
package game;

import game.main.MainCanvas;

public final class ConfirmUprootAction implements Action
{
    public final void perform()
    {
        MainCanvas.closeMenu();
        // When hasEnoughMoney(1) returns true, nothing is sent.
        if (GameScreen.hasEnoughMoney(1))
            return;
        // Tool type 6 needs an entry in ownedTools[0]. A -1 there shows a message and stops the
        // action.
        if (toolType == 6 && GameScreen.ownedTools[0] == -1)
        {
            MainCanvas.showMessage("B\u1ea1n ch\u01b0a c\u00f3 R\u00ecu, h\u00e3y \u0111i mua R\u00ecu t\u1ea1i M\u00e1y B\u00e1n H\u00e0ng T\u1ef1 \u0110\u1ed9ng trong n\u00f4ng tr\u1ea1i");
            return;
        }
        // Same mode 7 rule as ConfirmRemovePlantAction: the tool changes only while role is 2. The
        // request is sent either way.
        if (FarmGrid.mapType != 7 || FarmGrid.mapType == 7 && Player.current().role == 2)
            Player.current().setAction(toolType);
        // Argument 5 is sent whatever the tool type.
        NetClient.getInstance().sendUseItem(GameScreen.activeIndex, 5, -1);
    }

    ConfirmUprootAction(GameScreen gameScreen, byte toolType)
    {
        screen = gameScreen;
        this.toolType = toolType;
    }
    private GameScreen screen;
    private final byte toolType;
}

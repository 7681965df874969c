/*
 * Opens the shared input screen with a quantity prompt in input mode 1; its OK runs
 * QuantityPromptOkAction.
 */
package game;

import game.main.MainCanvas;

public final class QuantityPromptAction implements Action
{

    QuantityPromptAction(ScreenRouter screenrouter)
    {
    }

    public final void perform()
    {
        MainCanvas.inputScreen.open("Nhập số lượng", new MenuItem((byte)1, new QuantityPromptOkAction(this)), (byte)1);
    }
}

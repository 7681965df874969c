/*
 * Makes the shared input screen the current dialog again; it serves as the OK of
 * QuantityPromptOkAction's alert for text that is not a number.
 */
package game;

import game.main.MainCanvas;

public final class EmptyAmountAction implements Action
{

    EmptyAmountAction(QuantityPromptOkAction quantityinputaction2)
    {
    }

    public final void perform()
    {
        MainCanvas.inputScreen.onShow();
    }
}

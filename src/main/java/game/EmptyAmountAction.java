package game;

import game.main.Dialog;

public final class EmptyAmountAction implements Action
{

    EmptyAmountAction(QuantityPromptOkAction quantityinputaction2)
    {
    }

    public final void perform()
    {
        // Returns focus to the quantity input so the user can type again.
        Dialog.inputScreen.onShow();
    }
}

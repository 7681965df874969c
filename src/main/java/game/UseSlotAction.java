package game;

import game.main.Dialog;

public final class UseSlotAction implements Action
{

    UseSlotAction(GameScreen gamescreen)
    {
    }

    /**
     * Uses the slot at selectedIndex, then hides the dialog.
     */
    public final void perform()
    {
        NetClient.getInstance().useSlot(GameScreen.selectedIndex);
        Dialog.hideDialog();
    }
}

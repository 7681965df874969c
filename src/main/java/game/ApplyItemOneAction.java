package game;

import game.main.Dialog;

public final class ApplyItemOneAction implements Action
{

    ApplyItemOneAction(GameScreen gamescreen)
    {
    }

    /**
     * Uses the slot at selectedIndex, then hides the dialog.
     */
    public final void perform()
    {
        NetClient.getInstance().useSlot(GameScreen.selectedIndex);
        Dialog.closeDialog();
    }
}

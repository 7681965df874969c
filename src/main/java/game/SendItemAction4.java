package game;

import game.main.Dialog;

public final class SendItemAction4 implements Action
{

    SendItemAction4(MenuOwner menuowner)
    {
    }

    public final void execute()
    {
        // Sends sub-command 1 with the encoded count of the selected item.
        Network.getInstance().sendItemCommand((byte)1, MathUtil.encode(Game.itemCounts[Game.selectedIndex]));
        Dialog.closeDialog();
    }
}

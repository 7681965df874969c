package game;

import game.main.Dialog;

public final class SendOptionAction implements Action
{

    SendOptionAction(MenuOwner menuowner)
    {
    }

    public final void execute()
    {
        // Works like the send-item action but with sub-command 3 for the selected item.
        Network.getInstance().sendItemCommand((byte)3, MathUtil.encode(Game.itemCounts[Game.selectedIndex]));
        Dialog.closeDialog();
    }
}

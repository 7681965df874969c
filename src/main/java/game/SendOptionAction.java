package game;

import game.main.Dialog;

public final class SendOptionAction implements Action
{

    SendOptionAction(MenuOwner menuowner)
    {
    }

    public final void perform()
    {
        // Works like the send-item action but with sub-command 3 for the selected item.
        NetClient.getInstance().sendItemCommand((byte)3, MathUtil.encode(GameScreen.itemCounts[GameScreen.selectedIndex]));
        Dialog.closeDialog();
    }
}

package game;

import game.main.Dialog;

public final class SendItemAction4 implements Action
{

    SendItemAction4(MenuOwner menuowner)
    {
    }

    public final void perform()
    {
        // Sends sub-command 1 with the encoded count of the selected item.
        NetClient.getInstance().sendItemCommand((byte)1, MathUtil.encode(GameScreen.itemCounts[GameScreen.selectedIndex]));
        Dialog.closeDialog();
    }
}

package game;

import game.main.MainCanvas;

public final class TradeListEntryAction implements Action
{

    TradeListEntryAction(GameScreen gamescreen)
    {
    }

    public final void perform()
    {
        ListItem trade;
        // selectedIndex must be within listEntries and that entry must be a ListItem, or this
        // throws.
        trade = (ListItem)GameScreen.listEntries.elementAt(GameScreen.selectedIndex);
        MainCanvas.closeDialog();
        NetClient.getInstance().sendPlayerAction(trade.id, (byte)-7, (byte)10);
    }
}

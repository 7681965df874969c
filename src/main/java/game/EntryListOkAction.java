/*
 * OK handler that closes its message box and reopens the entry list for the selected item.
 */
package game;

import game.main.MainCanvas;

public final class EntryListOkAction implements Action
{

    EntryListOkAction(ScreenRouter screenrouter)
    {
    }

    public final void perform()
    {
        // the message box whose OK this is closes first, as showAlert's commands do
        MainCanvas.closeDialog();
        // Rebuilds scrolling with 15-pixel rows over the list height less 2, then scrolls to the
        // selected entry; the right and centre buttons become close and remove.
        ScrollHelper.setupFixedUnit(GameScreen.getInstance().entries, 15, PanelDrawer.listHeight - 2);
        ScrollHelper.scrollToItem(GameScreen.selectedIndex);
        GameScreen.getInstance().confirmPending = false;
        GameScreen.getInstance().labels = null;
        GameScreen.getInstance().buttonRight = new MenuItem((byte)3, new CloseWindowAction(this));
        GameScreen.getInstance().buttonCenter = new MenuItem((byte)1, new RemoveSlotAction(this));
    }
}

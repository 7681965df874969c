/*
 * Left button of the notice list: the same as the center button, but it sends reply 1 for the
 * selected entry's item id.
 */
package game;

public final class NoticeListLeftAction implements Action {
    private GameScreen game;

    NoticeListLeftAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        NetClient.getInstance().sendReply(1, ((TextItem) GameScreen.craftEntries.elementAt(
            GameScreen.selectedIndex)).itemId);
        // The removal comes after the send, because the item id is read from the entry at
        // selectedIndex.
        GameScreen.craftEntries.removeElementAt(GameScreen.selectedIndex);
        if (GameScreen.craftEntries.size() == 0) {
            this.game.buttonCenter = null;
            this.game.buttonLeft = null;
        }
    }
}

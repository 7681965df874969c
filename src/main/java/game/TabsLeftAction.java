/*
 * Sends reply code 1 for the selected entry of the current category list and removes that entry.
 * It then keeps the selection valid: an empty list loses its left and centre buttons, otherwise
 * the index is pulled back into range.
 */
package game;

public final class TabsLeftAction implements Action {
    private GameScreen screen;

    TabsLeftAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // Like TabsCenterAction but replies with code 1. The id is read before removal.
        NetClient.getInstance().sendRequestReply(1, ((TextItem) GameScreen.categoryLists[GameScreen.currentCategory].elementAt(GameScreen.selectedIndex)).itemId);
        GameScreen.categoryLists[GameScreen.currentCategory].removeElementAt(GameScreen.selectedIndex);
        if (GameScreen.categoryLists[GameScreen.currentCategory].size() == 0) {
            this.screen.buttonLeft = null;
            this.screen.buttonCenter = null;
            return;
        }
        // Removing the last of five entries at index 4 leaves size 4, so the index becomes 3 and
        // the list scrolls to it.
        if (GameScreen.categoryLists[GameScreen.currentCategory].size() <= GameScreen.selectedIndex) {
            GameScreen.selectedIndex = GameScreen.categoryLists[GameScreen.currentCategory].size() - 1;
            ScrollHelper.scrollToItem(GameScreen.selectedIndex);
        }
    }
}

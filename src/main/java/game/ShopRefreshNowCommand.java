/*
 * Asks the server for a refresh with true as its flag, then shows the waiting screen.
 */
package game;

import game.main.MainCanvas;

public final class ShopRefreshNowCommand implements Action {
    ShopRefreshNowCommand(ShopMenuCommand menu) { }

    public final void perform()
    {
        NetClient.getInstance().requestRefresh(true);
        MainCanvas.showWaiting();
    }
}

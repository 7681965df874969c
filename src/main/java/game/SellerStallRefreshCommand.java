/*
 * Asks the NetClient singleton for a refresh, then shows the MainCanvas waiting indicator.
 */
package game;

import game.main.MainCanvas;

public final class SellerStallRefreshCommand implements Action {
    SellerStallRefreshCommand(SellerStallMenuCommand g) { }

    public final void perform()
    {
        NetClient.getInstance().requestRefresh(true);
        MainCanvas.showWaiting();
    }
}

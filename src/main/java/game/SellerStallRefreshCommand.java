package game;

import game.main.Dialog;

public final class SellerStallRefreshCommand implements Action {
    SellerStallRefreshCommand(SellerStallMenuCommand g) { }

    /**
     * The waiting dialog is shown right after the refresh request is sent.
     */
    public final void perform()
    {
        NetClient.getInstance().requestRefresh(true);
        Dialog.showWaiting();
    }
}

package game;

import game.main.Dialog;

public final class ShopNewGameCommand implements Action {
    ShopNewGameCommand(ShopMenuCommand menu) { }

    /**
     * The waiting dialog is shown right after the refresh request is sent.
     */
    public final void perform()
    {
        NetClient.getInstance().requestRefresh(true);
        Dialog.showWaiting();
    }
}

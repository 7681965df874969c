package game;

import game.main.Dialog;

public final class NewGameCommand implements Action {
    NewGameCommand(MainMenuCommand g) { }

    /**
     * The waiting dialog is shown right after the refresh request is sent.
     */
    public final void perform()
    {
        NetClient.getInstance().requestRefresh(true);
        Dialog.showWaiting();
    }
}

package game;

import game.main.MainCanvas;

public final class TopUpAction implements Action {
    TopUpAction() {
    }

    /**
     * Asks for the list of top-up methods ("Nạp Tiền"); the reply opens it.
     */
    public final void perform() {
        NetClient.getInstance().requestTopUp();
        MainCanvas.showWaiting();
    }
}

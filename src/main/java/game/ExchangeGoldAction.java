package game;

import game.main.MainCanvas;

public final class ExchangeGoldAction implements Action {
    ExchangeGoldAction() {
    }

    /**
     * Asks to exchange Dina for Gold; the server answers with its own amount prompt.
     */
    public final void perform() {
        NetClient.getInstance().requestExchange();
        MainCanvas.showWaiting();
    }
}

/*
 * Shows a waiting message, then sends the stored search state's searchType, cast to a byte, to
 * look for an opponent.
 */
package game;

import game.main.MainCanvas;

public final class FindOpponentAction implements Action {
    private GameState search;

    FindOpponentAction(GameState gameState) {
        this.search = gameState;
    }

    public final void perform() {
        MainCanvas.showWaiting("Đang tìm đối thủ");
        NetClient.getInstance().sendSearchType((byte) this.search.searchType);
    }
}

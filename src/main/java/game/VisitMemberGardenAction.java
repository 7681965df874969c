/*
 * Closes the dialog and stores the chosen entry's score as currentPageId. It then requests list 0
 * and sets headerNumber to -100.
 */
package game;

import game.main.MainCanvas;

public final class VisitMemberGardenAction implements Action {
    private final PlayerEntry player;

    VisitMemberGardenAction(GameScreen gameScreen, PlayerEntry playerEntry) {
        this.player = playerEntry;
    }

    public final void perform() {
        MainCanvas.closeDialog();
        GameScreen.currentPageId = this.player.score;
        NetClient.getInstance().requestList(0);
        GameScreen.headerNumber = -100;
    }
}

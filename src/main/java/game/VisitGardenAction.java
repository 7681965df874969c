package game;

import game.main.MainCanvas;

public final class VisitGardenAction implements Action {
    private final PlayerEntry player;

    VisitGardenAction(MemberLeftAction memberLeftAction, PlayerEntry playerEntry) {
        this.player = playerEntry;
    }

    /**
     * The player's score field is used as the page id to request. headerNumber is then set to -100.
     */
    public final void perform() {
        MainCanvas.closeDialog();
        GameScreen.currentPageId = this.player.score;
        NetClient.getInstance().requestList(0);
        GameScreen.headerNumber = -100;
    }
}

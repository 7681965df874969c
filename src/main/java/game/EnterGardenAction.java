package game;

import game.main.Dialog;

public final class EnterGardenAction implements Action {
    private final PlayerEntry player;

    EnterGardenAction(GameScreen gameScreen, PlayerEntry playerEntry) {
        this.player = playerEntry;
    }

    /**
     * Same steps as VisitGardenAction, but reached from the game screen instead of the player
     * menu.
     */
    public final void perform() {
        Dialog.close();
        GameScreen.currentPageId = this.player.score;
        NetClient.getInstance().requestList(0);
        GameScreen.animFrame = (short) -100;
    }
}

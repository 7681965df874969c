package game;

import game.main.MainCanvas;

public final class GiftOptionAction implements Action {
    private final GameScreen screen;

    GiftOptionAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Puts the selected bag item into the gift box. A bag cell is sent as -(index + 1), apart from
     * the gift slots, which TakeFromGiftBoxHandler sends as they are.
     */
    public final void perform() {
        NetClient.getInstance().sendScreenChoice(15, -(GameScreen.selectedIndex + 1));
        MainCanvas.showWaiting();
    }
}

package game;

import game.main.MainCanvas;

public final class TakeFromGiftBoxHandler implements Action {
    private final GameScreen screen;

    TakeFromGiftBoxHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Takes the selected gift out of the gift box.
     */
    public final void perform() {
        NetClient.getInstance().sendScreenChoice(15, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}

package game;

import game.main.MainCanvas;

public final class GuideCenterAction implements Action {
    private final GameScreen screen;

    GuideCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks for the text of the selected help topic. The reply fills labels, which the screen then
     * shows page by page while confirmPending is set.
     */
    public final void perform() {
        screen.confirmPending = true;
        screen.labels = null;
        NetClient.getInstance().sendScreenChoice(39, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}

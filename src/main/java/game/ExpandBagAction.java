package game;

import game.main.MainCanvas;

public final class ExpandBagAction implements Action {
    private final GameScreen screen;

    ExpandBagAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks to add a cell to the bag (request -42 with 1).
     */
    public final void perform() {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendCommand(-42, 1);
    }
}

package game;

import game.main.MainCanvas;

public final class ExpandOsinBagAction implements Action {
    private final GameScreen screen;

    ExpandOsinBagAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks to add a cell to the Osin's bag (request -42 with 3).
     */
    public final void perform() {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendCommand(-42, 3);
    }
}

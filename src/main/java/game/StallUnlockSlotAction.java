package game;

import game.main.MainCanvas;

public final class StallUnlockSlotAction implements Action {
    private final GameScreen screen;

    StallUnlockSlotAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks to open the locked last stall slot (request -42 with 4).
     */
    public final void perform() {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendCommand(-42, 4);
    }
}

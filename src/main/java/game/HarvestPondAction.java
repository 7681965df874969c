package game;

import game.main.MainCanvas;

public final class HarvestPondAction implements Action {
    HarvestPondAction(GameScreen gameScreen) {
    }

    /**
     * Same command as ViewPondAction but with argument 0, preceded by action animation 12.
     */
    public final void perform() {
        Player.current().setAction((byte) 12);
        NetClient.getInstance().sendCommand(-32, 0);
        MainCanvas.showWaiting();
    }
}

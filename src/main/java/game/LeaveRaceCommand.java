/*
 * Clears transient screen state, the slots and the race countdown, then sends command -50 with
 * argument 4 and waits.
 */
package game;

import game.main.MainCanvas;

public final class LeaveRaceCommand implements Action {

  private GameScreen game;

  LeaveRaceCommand(GameScreen gs) {
    game = gs;
  }

  public final void perform() {
    game.resetTransient();
    game.slots = null;
    GameScreen.raceCountdown = 0;
    NetClient.getInstance().sendCommand(-50, 4);
    MainCanvas.showWaiting();
  }
}

/*
 * Advances GameScreen.subState through 0 to 5, wrapping from 5 back to 0.
 */
package game;

public final class CycleTickCommand implements Action {

  CycleTickCommand(GameScreen sc) {}

  public final void perform() {
    GameScreen.subState++;
    if (GameScreen.subState >= 6) {
      GameScreen.subState = 0;
    }
  }
}

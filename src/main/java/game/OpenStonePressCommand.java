/*
 * Opens the stone press on the shared GameScreen instance.
 */
package game;

public final class OpenStonePressCommand implements Action {

  OpenStonePressCommand(MapCharacter mc) {}

  public final void perform() {
    GameScreen.getInstance().openStonePress();
  }
}

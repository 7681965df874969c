/*
 * Opens the cooking panel on the shared GameScreen instance.
 */
package game;

public final class OpenCookingCommand implements Action {

  OpenCookingCommand(MapCharacter mc) {}

  public final void perform() {
    GameScreen.getInstance().openCookingPanel();
  }
}

package game;

public final class ResetViewCommand implements Action {

  ResetViewCommand(MapCharacter mc) {}

  /**
   * Switches to mode 0 locally, then requests view 0 from the server.
   */
  public final void run() {
    GameScreen.getInstance().enterMode(0, 0);
    Network.getInstance().requestView(0);
  }
}

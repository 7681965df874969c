package game;

public final class OpenRankCommand implements Action {

  OpenRankCommand(MapCharacter mc) {}

  /**
   * Opens detail mode on the shared game screen instance.
   */
  public final void perform() {
    GameScreen.getInstance().openStonePress();
  }
}

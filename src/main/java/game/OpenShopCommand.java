package game;

public final class OpenShopCommand implements Action {

  OpenShopCommand(MapCharacter mc) {}

  /**
   * Opens the slot panel on the shared game screen instance.
   */
  public final void perform() {
    GameScreen.getInstance().openCookingPanel();
  }
}

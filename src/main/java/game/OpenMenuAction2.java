package game;

public final class OpenMenuAction2 implements Action {
  OpenMenuAction2(Player player) {
  }

  public final void perform() {
    // The player argument is ignored. This always opens the GameScreen singleton's menu.
    GameScreen.getInstance().openOsinHire();
  }
}

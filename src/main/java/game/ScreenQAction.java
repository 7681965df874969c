package game;

public final class ScreenQAction implements Action {
  private GameScreen owner;

  ScreenQAction(GameScreen instance) {
    owner = instance;
  }

  public final void perform() {
    owner.onPlantSelected();
  }
}

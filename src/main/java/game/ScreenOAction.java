package game;

public final class ScreenOAction implements Action {
  private GameScreen owner;

  ScreenOAction(GameScreen instance) {
    owner = instance;
  }

  public final void perform() {
    owner.onHarvestPressed();
  }
}

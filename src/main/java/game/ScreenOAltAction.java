package game;

public final class ScreenOAltAction implements Action {
  private GameScreen owner;

  ScreenOAltAction(GameScreen instance) {
    owner = instance;
  }

  public final void perform() {
    owner.onHarvestPressed();
  }
}

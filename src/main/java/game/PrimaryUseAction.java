/*
 * Runs the owning game screen's onPlantSelected each time the command is performed.
 */
package game;

public final class PrimaryUseAction implements Action {
  private GameScreen owner;

  PrimaryUseAction(GameScreen instance) {
    owner = instance;
  }

  public final void perform() {
    owner.onPlantSelected();
  }
}

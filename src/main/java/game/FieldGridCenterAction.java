/*
 * Action whose perform only forwards to the stored screen's onHarvestPressed.
 */
package game;

public final class FieldGridCenterAction implements Action {
  private GameScreen owner;

  FieldGridCenterAction(GameScreen instance) {
    owner = instance;
  }

  public final void perform() {
    owner.onHarvestPressed();
  }
}

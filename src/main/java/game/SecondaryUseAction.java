/*
 * Passes each perform call to onHarvestPressed on the GameScreen given at construction.
 */
package game;

public final class SecondaryUseAction implements Action {
  private GameScreen owner;

  SecondaryUseAction(GameScreen instance) {
    owner = instance;
  }

  public final void perform() {
    owner.onHarvestPressed();
  }
}

/*
 * Opens the quantity dialog on the GameScreen given at construction.
 */
package game;

public final class FriendListLeftAction implements Action {
  private GameScreen game;

  FriendListLeftAction(GameScreen g) {
    this.game = g;
  }

  public final void perform() {
    game.openQuantityDialog();
  }
}

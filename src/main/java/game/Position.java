package game;

/**
 * Where a player's panel is drawn in a room: a seat around the table counted clockwise from the
 * local player (0 bottom, 1 left, 2 top, 3 right) and its point on the screen.
 */
public final class Position {
  public int x;
  public int y;
  public int seat;

  public final void setSeat(int seat) {
    this.seat = seat;
    if (seat == 0) {
      this.x = GameScreen.centerX - 35;
      this.y = GameScreen.screenHeight - ButtonPanel.bottomMargin - 40;
    } else if (seat == 1) {
      this.x = 44;
      this.y = GameScreen.centerY - 5;
    } else if (seat == 2) {
      this.x = GameScreen.centerX - 35;
      this.y = 60;
    } else {
      this.x = GameScreen.screenWidth - 30 - Assets.cardImage.getWidth();
      this.y = GameScreen.centerY - 5;
    }
  }
}

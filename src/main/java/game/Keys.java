package game;

/**
 * Key values sent with requests.
 */
public final class Keys {
  // the id of the player challenged to a duel, sent with the move (sendSelection(1, select, move))
  public static int select = 0;
}

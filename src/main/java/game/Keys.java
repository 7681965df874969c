package game;

/**
 * Key values sent with requests.
 */
public final class Keys {
  // the kind sent with a player's mark choice (sendSelection(1, select, choice))
  public static int select = 0;
}

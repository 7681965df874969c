/*
 * Holds one player row's data; the constructor also derives shortName, cutting names longer than
 * five characters to their first five plus three dots, so a seven-letter name shows five letters
 * and an ellipsis.
 */
package game;

public final class PlayerEntry {

  public String name = "";

  public String shortName = "";

  public int score;

  public byte rank;

  public byte status;

  public boolean friend = false;

  public boolean online = false;

  public int wins;

  public int level;

  public PlayerEntry(String name, int score, byte rank, byte status, boolean friend,
      boolean online, int wins, int level) {
    this.name = name;
    this.score = score;
    this.rank = rank;
    this.status = status;
    this.friend = friend;
    this.online = online;
    this.wins = wins;
    this.level = level;
    if (name.length() > 5) {
      shortName = new StringBuffer(String.valueOf(name.substring(0, 5)))
          .append("...").toString();
    } else {
      shortName = name;
    }
  }
}

package game;

/**
 * A running timer of the player (its own and those in its inventory). The game counts minutes
 * and seconds down once a second and asks the server when the time is up, unless the timer is
 * finished or paused.
 */
public class ActionTimer {
  public int minutes;
  public int seconds;
  public boolean finished;
  public boolean paused;

  /**
   * Once-a-second hook, called before the game counts the time down.
   */
  public void tick() {
  }

  /**
   * Once-a-frame hook.
   */
  public void update() {
  }
}

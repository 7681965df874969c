/*
 * Holds the login screen given at construction and changes only its saveSession flag, sending
 * nothing to the server.
 */
package game;

public final class ToggleRememberCommand implements Action {

  private LoginScreen screen;

  ToggleRememberCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Flips saveSession on each run.
   */
  public final void perform() {
    if (screen.saveSession) {
      screen.saveSession = false;
    } else {
      screen.saveSession = true;
    }
  }
}

/*
 * Goes back to state 1 with the scroll menu active when at least two servers exist, else to state
 * 0.
 */
package game;

public final class InputNameBackCommand implements Action {

  private LoginScreen screen;

  InputNameBackCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    if (screen.servers.size() >= 2) {
      screen.state = 1;
      ScrollMenu2.isActive = true;
    } else {
      screen.state = 0;
    }
  }
}

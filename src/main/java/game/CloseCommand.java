package game;

public final class CloseCommand implements Action {

  private LoginScreen screen;

  CloseCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Switches the login screen into logged-in mode.
   */
  public final void perform() {
    screen.enterLoggedInMode();
  }
}

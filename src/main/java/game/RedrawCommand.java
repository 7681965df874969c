package game;

public final class RedrawCommand implements Action {

  private LoginScreen screen;

  RedrawCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Submits the login form from the login screen.
   */
  public final void perform() {
    screen.submitLogin();
  }
}

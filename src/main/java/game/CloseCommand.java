package game;

public final class CloseCommand implements Action {

  private LoginScreen screen;

  CloseCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Switches the login screen to the register form.
   */
  public final void perform() {
    screen.enterLoggedInMode();
  }
}

package game;

public final class DismissCommand implements Action {

  private LoginScreen screen;

  DismissCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Also switches the login screen to the register form, the same as CloseCommand.
   */
  public final void perform() {
    screen.enterLoggedInMode();
  }
}

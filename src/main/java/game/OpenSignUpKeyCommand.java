package game;

public final class OpenSignUpKeyCommand implements Action {

  private LoginScreen screen;

  OpenSignUpKeyCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Switches the login screen to the register form.
   */
  public final void perform() {
    screen.enterSignUp();
  }
}

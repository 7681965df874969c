package game;

public final class OpenSignUpTapCommand implements Action {

  private LoginScreen screen;

  OpenSignUpTapCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Also switches the login screen to the register form, the same as OpenSignUpKeyCommand.
   */
  public final void perform() {
    screen.enterSignUp();
  }
}

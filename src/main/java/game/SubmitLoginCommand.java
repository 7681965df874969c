/*
 * Delegates to submitLogin on the held LoginScreen.
 */
package game;

public final class SubmitLoginCommand implements Action {

  private LoginScreen screen;

  SubmitLoginCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    screen.submitLogin();
  }
}

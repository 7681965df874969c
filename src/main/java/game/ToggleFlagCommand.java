package game;

public final class ToggleFlagCommand implements Action {

  private LoginScreen screen;

  ToggleFlagCommand(LoginScreen sc) {
    screen = sc;
  }

  /**
   * Flips savePassword on each run.
   */
  public final void perform() {
    if (screen.savePassword) {
      screen.savePassword = false;
    } else {
      screen.savePassword = true;
    }
  }
}

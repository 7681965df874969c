package game;

public final class ToggleFlagCommand implements Action {

  private LoginScreen screen;

  ToggleFlagCommand(LoginScreen sc) {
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

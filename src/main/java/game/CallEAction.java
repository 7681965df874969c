package game;

public final class CallEAction implements Action {
  private ResetUiAction owner;

  CallEAction(ResetUiAction instance) {
    owner = instance;
  }

  public final void perform() {
    ResetUiAction action;
    (action = owner).game.resetTransient();
  }
}

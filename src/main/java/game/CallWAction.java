package game;

public final class CallWAction implements Action {
  private ResetUiAction owner;

  CallWAction(ResetUiAction instance) {
    owner = instance;
  }

  public final void perform() {
    ResetUiAction action;
    (action = owner).game.showQuantityDialog();
  }
}

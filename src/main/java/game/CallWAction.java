package game;

public final class CallWAction implements Action {
  private CancelQuantityAction owner;

  CallWAction(CancelQuantityAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.openQuantityDialog();
  }
}

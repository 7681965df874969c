package game;

public final class CallEAction implements Action {
  private CancelQuantityAction owner;

  CallEAction(CancelQuantityAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.resetTransient();
  }
}

package game;

public final class OpenOsinHireAction implements Action {
  OpenOsinHireAction(Player player) {
  }

  public final void perform() {
    // The player argument is ignored. This always opens the GameScreen singleton's Osin hire form.
    GameScreen.getInstance().openOsinHire();
  }
}

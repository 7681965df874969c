package game;

public final class SelectPlayerCommand implements Action {

  SelectPlayerCommand(GameScreen sc) {}

  /**
   * selectedIndex must be within guestList, or elementAt throws.
   */
  public final void perform() {
    Player player = (Player) GameScreen.guestList.elementAt(GameScreen.selectedIndex);
    NetClient.getInstance().selectPlayer(player.playerId);
  }
}

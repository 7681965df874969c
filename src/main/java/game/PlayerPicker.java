package game;

/**
 * Another player looked at from the map: the player and the items they wear, cells 0 to 3 and
 * mainCell as slot 4. The cells come with the server's answer.
 */
public final class PlayerPicker {
    public Widget[] cells;
    public Widget mainCell;
    public Player player;

    public PlayerPicker(Widget[] cells, Player player) {
        this.cells = cells;
        this.player = player;
    }
}

package game;

public final class PondCenterAction implements Action {
    private final GameScreen screen;

    PondCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Touch version of the fire key on the pond: uses the selected fish, on the player's own pond
     * or on map 7.
     */
    public final void perform() {
        if (GameScreen.cropItems == null || GameScreen.selectedIndex < 0
                || GameScreen.selectedIndex >= GameScreen.cropItems.length
                || GameScreen.cropItems[GameScreen.selectedIndex].index == -1) {
            return;
        }
        if (GameScreen.ownerId == Player.current().playerId || FarmGrid.mapType == 7) {
            NetClient.getInstance().useItem(1, GameScreen.cropItems[GameScreen.selectedIndex].index);
        }
    }
}

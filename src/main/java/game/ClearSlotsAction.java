/*
 * Sets progress to 0 on every entry of GameScreen.menuItems, then clears the game screen's
 * transient state.
 */
package game;

public final class ClearSlotsAction implements Action {
    private GameScreen game;

    ClearSlotsAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        for (byte slot = 0; slot < GameScreen.menuItems.length; slot += 1) {
            GameScreen.menuItems[slot].progress = 0;
        }
        this.game.resetTransient();
    }
}

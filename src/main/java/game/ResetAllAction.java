/*
 * Sets every menu item's progress to 0 and then asks the screen to reset its field.
 */
package game;

public final class ResetAllAction implements Action {
    private GameScreen screen;

    ResetAllAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        for (byte by = 0; by < GameScreen.menuItems.length; by++) {
            GameScreen.menuItems[by].progress = 0;
        }
        // This runs after the loop, so the field reset sees every item already at 0.
        this.screen.resetField();
    }
}

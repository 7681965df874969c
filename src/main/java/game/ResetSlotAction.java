/*
 * Sets the selected menu item's progress to 0, undoing the 1 that ReplaceMarkAction gives it.
 */
package game;

public final class ResetSlotAction implements Action {
    private final GameScreen screen;

    ResetSlotAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Unmarks the selected ingredient.
     */
    public final void perform() {
        // GameScreen.selectedIndex must lie within menuItems; no other item's progress is changed.
        GameScreen.menuItems[GameScreen.selectedIndex].progress = 0;
    }
}

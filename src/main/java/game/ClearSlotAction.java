/*
 * Sets the progress of the menu item at selectedIndex back to 0.
 */
package game;

public final class ClearSlotAction implements Action {
    ClearSlotAction(GameScreen gameScreen) {
    }

    public final void perform() {
        GameScreen.menuItems[GameScreen.selectedIndex].progress = 0;
    }
}

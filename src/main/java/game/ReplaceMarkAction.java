/*
 * Sets progress 1 on the selected menu item. When that item's iconIndex differs from slot, every
 * item whose iconIndex equals slot is first reset to 0.
 */
package game;

public final class ReplaceMarkAction implements Action {
    private final short slot;

    ReplaceMarkAction(GameScreen gameScreen, short slot) {
        this.slot = slot;
    }

    public final void perform() {
        // Items in the selected item's own icon group keep their progress.
        if (this.slot != (GameScreen.menuItems[GameScreen.selectedIndex].iconIndex)) {
            for (byte index = 0; index < GameScreen.menuItems.length; index += 1) {
                if (GameScreen.menuItems[index].iconIndex == this.slot) {
                    GameScreen.menuItems[index].progress = 0;
                }
            }
        }
        GameScreen.menuItems[GameScreen.selectedIndex].progress = 1;
    }
}

package game;

/**
 * Activates the current category's menu item and deactivates at most one other active item whose
 * kind and icon match a recipe pair.
 */
public final class ToggleSlotAction implements Action {
    private GameScreen game;
    private final byte level;

    ToggleSlotAction(GameScreen gameScreen, byte level) {
        this.game = gameScreen;
        this.level = level;
    }

    public final void perform() {
        GameScreen.menuItems[GameScreen.currentCategory].progress = 1;
        this.game.buttonCenter = null;
        // Levels below dirB match only their own recipe pair. The first matching slot is cleared
        // and the method returns.
        if (this.level < GameScreen.dirB) {
            for (byte slot = 0; slot < GameScreen.menuItems.length; slot += 1) {
                if (slot != GameScreen.currentCategory &&
                    GameScreen.menuItems[slot].progress != 0 &&
                    (GameScreen.menuItems[slot].kindId) ==
                        this.game.recipePairs[this.level][0] &&
                    (GameScreen.menuItems[slot].iconIndex) ==
                        this.game.recipePairs[this.level][1]) {
                    GameScreen.menuItems[slot].progress = 0;
                    return;
                }
            }
            return;
        }
        int length = this.game.recipePairs.length - 1;
        for (byte slot = 0; slot < GameScreen.menuItems.length; slot += 1) {
            if (slot != GameScreen.currentCategory) {
                // Otherwise pairs are scanned from the last one down to dirB, and the first slot
                // with progress 1 that matches any of them is cleared.
                for (int i = length; i >= GameScreen.dirB; i += -1) {
                    if (GameScreen.menuItems[slot].progress == 1 &&
                        (GameScreen.menuItems[slot].kindId) ==
                            this.game.recipePairs[i][0] &&
                        (GameScreen.menuItems[slot].iconIndex) ==
                            this.game.recipePairs[i][1]) {
                        GameScreen.menuItems[slot].progress = 0;
                        return;
                    }
                }
            }
        }
    }
}

package game;

/**
 * Activates the current category's menu item and deactivates at most one other active item whose
 * first/second pair matches a recipe pair.
 */
public final class ToggleSlotAction implements Action {
    private GameScreen game;
    private final byte level;

    ToggleSlotAction(GameScreen gameScreen, byte level) {
        this.game = gameScreen;
        this.level = level;
    }

    public final void perform() {
        GameScreen.menuItems[GameScreen.currentCategory].state = 1;
        this.game.buttonCenter = null;
        // Levels below dirB match only their own recipe pair. The first matching slot is cleared
        // and the method returns.
        if (this.level < GameScreen.dirB) {
            for (byte slot = 0; slot < GameScreen.menuItems.length; slot += 1) {
                if (slot != GameScreen.currentCategory &&
                    GameScreen.menuItems[slot].state != 0 &&
                    (GameScreen.menuItems[slot].first) ==
                        this.game.recipePairs[this.level][0] &&
                    (GameScreen.menuItems[slot].second) ==
                        this.game.recipePairs[this.level][1]) {
                    GameScreen.menuItems[slot].state = 0;
                    return;
                }
            }
            return;
        }
        int length = this.game.recipePairs.length - 1;
        for (byte slot = 0; slot < GameScreen.menuItems.length; slot += 1) {
            if (slot != GameScreen.currentCategory) {
                // Otherwise pairs are scanned from the last one down to dirB, and the first slot
                // with active 1 that matches any of them is cleared.
                for (int i = length; i >= GameScreen.dirB; i += -1) {
                    if (GameScreen.menuItems[slot].state == 1 &&
                        (GameScreen.menuItems[slot].first) ==
                            this.game.recipePairs[i][0] &&
                        (GameScreen.menuItems[slot].second) ==
                            this.game.recipePairs[i][1]) {
                        GameScreen.menuItems[slot].state = 0;
                        return;
                    }
                }
            }
        }
    }
}

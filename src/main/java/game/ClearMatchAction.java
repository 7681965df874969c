package game;

public final class ClearMatchAction implements Action {
    private GameScreen screen;
    /**
     * Row of recipePairs whose columns 0 and 1 give the type and level to match.
     */
    private final byte pairIndex;

    ClearMatchAction(GameScreen gameScreen, byte by) {
        this.screen = gameScreen;
        this.pairIndex = by;
    }

    /**
     * Ticks the current category's item (progress 1) and drops the left command. It then resets to 0
     * the first other item that is nonzero and matches this row's type and level. At most one item
     * is reset; with no match, nothing more changes.
     */
    public final void perform() {
        GameScreen.menuItems[GameScreen.currentCategory].progress = 1;
        this.screen.buttonLeft = null;
        for (byte by = 0; by < GameScreen.menuItems.length; by++) {
            if (by == GameScreen.currentCategory || GameScreen.menuItems[by].progress == 0 || GameScreen.menuItems[by].kindId != this.screen.recipePairs[this.pairIndex][0] || GameScreen.menuItems[by].iconIndex != this.screen.recipePairs[this.pairIndex][1]) continue;
            GameScreen.menuItems[by].progress = 0;
            return;
        }
    }
}

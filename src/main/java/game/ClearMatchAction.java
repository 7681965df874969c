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
     * Marks the current category's item as state 1 and drops the left command. It then resets to 0
     * the first other item that is nonzero and matches this row's type and level. At most one item
     * is reset; with no match, nothing more changes.
     */
    public final void perform() {
        GameScreen.menuItems[GameScreen.currentCategory].state = 1;
        this.screen.buttonLeft = null;
        for (byte by = 0; by < GameScreen.menuItems.length; by++) {
            if (by == GameScreen.currentCategory || GameScreen.menuItems[by].state == 0 || GameScreen.menuItems[by].first != this.screen.recipePairs[this.pairIndex][0] || GameScreen.menuItems[by].second != this.screen.recipePairs[this.pairIndex][1]) continue;
            GameScreen.menuItems[by].state = 0;
            return;
        }
    }
}

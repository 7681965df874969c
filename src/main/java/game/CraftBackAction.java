/*
 * Back action for crafting; it only calls resetTransient on the GameScreen supplied at
 * construction.
 */
package game;

public final class CraftBackAction implements Action {
    private final GameScreen screen;

    CraftBackAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the crafting grid.
     */
    public final void perform() {
        screen.resetTransient();
    }
}
